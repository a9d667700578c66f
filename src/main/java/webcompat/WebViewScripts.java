package webcompat;

import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;
import androidx.webkit.internal.WebViewGlueCommunicator;

import java.util.Set;

/**
 * The WebView support-library calls the browser makes itself: scripts run at the start of every
 * document, and the WebView's support-library provider for calls the framework lacks (the
 * renderer client). rendererMode is how the renderer client's callbacks run: 0, on the WebView's
 * own thread (no executor), as WebViewCompat does when none is given.
 */
public final class WebViewScripts {

    public static final int rendererMode = 0;

    private WebViewScripts() {
    }

    /**
     * Runs script at the start of each document the WebView loads from one of origins ("*" for
     * all), before the page's own scripts. Needs the DOCUMENT_START_SCRIPT feature.
     */
    public static void addDocumentStartScript(WebView webView, String script, Set<String> origins) {
        WebViewCompat.addDocumentStartJavaScript(webView, script, origins);
    }

    /**
     * A WebView may only be used on the thread it was made on (its looper, API 28+); another
     * thread throws, as the WebView itself would.
     */
    public static void checkThread(WebView webView) {
        if (Build.VERSION.SDK_INT >= 28) {
            if (webView.getWebViewLooper() != Looper.myLooper()) {
                throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName()
                        + "'. All WebView methods must be called on the same thread. (Expected Looper "
                        + webView.getWebViewLooper() + " called on " + Looper.myLooper() + ", FYI main Looper is "
                        + Looper.getMainLooper() + ")");
            }
        }
    }

    /** The WebView's support-library provider, for calls through its boundary interface. */
    public static ProviderHolder getProvider(WebView webView) {
        return new ProviderHolder(WebViewGlueCommunicator.getFactory().createWebView(webView));
    }
}
