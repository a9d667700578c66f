/*
 * Passes each WebView callback on to every listener in its list, in list order, so several
 * observers can share one WebView.
 */
package app.webview2;

import android.webkit.WebView;

import java.util.ArrayList;

public final class WebViewListenerGroup implements WebViewListener {
    /**
     * Must be assigned before any callback arrives. It is iterated directly, so a null list fails.
     */
    public ArrayList<WebViewListener> listeners;

    @Override
    public final void onPageStarted(WebView webView) {
        for (WebViewListener listener : listeners) {
            listener.onPageStarted(webView);
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        for (WebViewListener listener : listeners) {
            listener.onProgressChanged(webView, progress);
        }
    }

    @Override
    public final void onPageFinished(WebView webView) {
        for (WebViewListener listener : listeners) {
            listener.onPageFinished(webView);
        }
    }

    @Override
    public final void onReceivedTitle(String title) {
        for (WebViewListener listener : listeners) {
            listener.onReceivedTitle(title);
        }
    }

    @Override
    public final String getUrl() {
        // The URL comes from the first listener only. With no listeners the result is an empty
        // string.
        return listeners.isEmpty() ? "" : listeners.get(0).getUrl();
    }
}
