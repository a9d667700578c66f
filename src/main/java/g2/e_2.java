package g2;

import app.ads.bridge.AdBridge;
import app.browser.UrlBarTab;
import app.browser.BaseTabController;
import http.Request;

/**
 * A task AdBridge posts to the main thread. Kind 22: a request a service worker made is handed to
 * the browser's current tab like a request of its page, so media it loads is found the same way.
 */
public final class e_2 implements Runnable {

    public final int kind;
    public final AdBridge bridge;
    public final Request request;

    public e_2(int kind, AdBridge bridge, Request request) {
        this.kind = kind;
        this.bridge = bridge;
        this.request = request;
    }

    @Override
    public void run() {
        switch (kind) {
            case 22:
            default: {
                // The bridge serves the browser's tab controller; without a shown tab the request
                // concerns no page and is dropped.
                UrlBarTab tab = ((BaseTabController) bridge.delegate).getCurrentTab();
                if (tab != null) {
                    tab.handleRequest(tab.getUrl(), request);
                }
                break;
            }
        }
    }
}
