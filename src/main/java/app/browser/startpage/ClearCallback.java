/*
 * When the clear action fires, hides the browser's panels and resets the shared text watcher's
 * stored text to empty; the passed string is ignored.
 */
package app.browser.startpage;

import app.files.BrowserViewContainer;
import urlactions.UrlActionListener;

public final class ClearCallback implements UrlActionListener {

    public final BrowserViewContainer browser;
    public final UrlTextWatcher urlWatcher;

    public ClearCallback(BrowserViewContainer browser, UrlTextWatcher urlWatcher) {
        this.browser = browser;
        this.urlWatcher = urlWatcher;
    }

    @Override
    public void onAction(String urlFromEditor) {
        browser.hidePanels();
        urlWatcher.currentText = "";
    }
}
