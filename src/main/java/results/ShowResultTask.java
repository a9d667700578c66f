package results;

import android.webkit.WebView;

import app.browser.BaseTabController;
import app.browser.UrlBarTab;
import app.browser2.BrowserViewClient;

/**
 * Posted by the browser's WebView client for a main-frame URL that one of the tab's own pages
 * (start page, blocked-document page) shows (kind 2): the WebView does not load it; the tab
 * loads it, which puts that page up instead, and the current tab's page container is updated.
 * A tab closed meanwhile gets nothing.
 */
public final class ShowResultTask implements Runnable {
    public final BrowserViewClient client;
    public final WebView webView;
    public final String url;
    public final int kind;

    public ShowResultTask(BrowserViewClient client, WebView webView, String url, int kind) {
        this.client = client;
        this.webView = webView;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        BaseTabController tabs = client.tabManager;
        UrlBarTab tab = tabs.findTabByView(webView);
        if (tab == null) {
            return;
        }
        tab.loadUrl(url);
        if (tab == tabs.getCurrentTab()) {
            tabs.updateAuxView(tab, url);
        }
    }
}
