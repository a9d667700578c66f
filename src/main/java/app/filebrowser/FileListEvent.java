/*
 * Builds an AdBlockManager with the fixed argument 25 and keeps the given FileListAdapter as
 * source.
 */
package app.filebrowser;

import app.media.loader.AdBlockManager;

public final class FileListEvent extends AdBlockManager {
    public final FileListAdapter source;

    public FileListEvent(FileListAdapter source) {
        super(25);
        this.source = source;
    }
}
