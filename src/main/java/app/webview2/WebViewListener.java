/*
 * Callbacks for a WebView's page loads, progress and title, plus the current URL.
 */
package app.webview2;

import android.webkit.WebView;

public interface WebViewListener {
    void onPageStarted(WebView webView);
    void onPageFinished(WebView webView);
    void onProgressChanged(WebView webView, int progress);
    void onReceivedTitle(String title);
    String getUrl();
}
