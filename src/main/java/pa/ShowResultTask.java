package pa;

import app.browser.UrlBarTab;
import app.browser2.JsBridge;
import http.Request;

/**
 * Posted on the main thread by the page script bridge when a page reports a playable media URL
 * (kind 1): the tab showing the bridge's WebView handles it as a request the page made, so the
 * media is added to that tab's found items. The page URL is the referer. A tab closed meanwhile
 * gets nothing.
 */
public final class ShowResultTask implements Runnable {
    public final JsBridge bridge;
    public final String mediaUrl;
    public final String pageUrl;
    public final int kind;

    public ShowResultTask(JsBridge bridge, String mediaUrl, String pageUrl, int kind) {
        this.bridge = bridge;
        this.mediaUrl = mediaUrl;
        this.pageUrl = pageUrl;
        this.kind = kind;
    }

    @Override
    public void run() {
        UrlBarTab tab = bridge.cookieStore.findTabByView(bridge.settings);
        if (tab != null && mediaUrl != null) {
            tab.handleRequest(pageUrl, new Request(mediaUrl));
        }
    }
}
