/*
 * Runnable that holds a WebView and a mode; both modes only read the WebView's current URL.
 */
package app.browser2;

import android.webkit.WebView;

public final class WebViewUrlTask implements Runnable {
    public final int mode;
    public final WebView webView;

    public WebViewUrlTask(WebView webView, int mode) {
        this.mode = mode;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // WebView calls must run on the view's own thread, so run() has to execute there.
        switch (mode) {
            case 0: {
                webView.getUrl();
                return;
            }
            default: {
                webView.getUrl();
                return;
            }
        }
    }
}
