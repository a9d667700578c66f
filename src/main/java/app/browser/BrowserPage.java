package app.browser;

import app.filebrowser.FileBrowserAdapter;

/**
 * A file browser page: the adapter whose current directory file operations resolve names in.
 */
public final class BrowserPage {
    public Object adapter;

    public BrowserPage(FileBrowserAdapter adapter) {
        this.adapter = adapter;
    }
}
