/*
 * A WebView subclass that turns off overscroll and remembers the WebViewClient it was given. It
 * accepts touch handling only through a ToolbarHidingTouchListener, whose gesture flag it clears
 * on pause and which it passes the current URL on resume. Its URL getters return an empty string
 * instead of null.
 */
package app.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser2.ToolbarHidingTouchListener;

public final class AppWebView extends WebView {
    public WebViewClient webViewClient;
    public ToolbarHidingTouchListener touchListener;

    public AppWebView(Context c) {
        super(c);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        // Kept so getWebViewClientCompat can return it. It is null until a client is set.
        webViewClient = client;
    }

    public WebViewClient getWebViewClientCompat() {
        return webViewClient;
    }

    public void setToolbarHidingTouchListener(ToolbarHidingTouchListener l) {
        // Calls the superclass directly because the override below rejects every other touch
        // listener.
        super.setOnTouchListener(touchListener = l);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (touchListener != null && touchListener.inGesture)
            touchListener.inGesture = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (touchListener != null)
            touchListener.onResume(getUrl());
    }

    @Override
    public String getOriginalUrl() {
        var url = super.getOriginalUrl();
        // An empty string replaces null, so callers never need a null check.
        return url == null ? "" : url;
    }

    @Override
    public String getUrl() {
        var url = super.getUrl();
        return url == null ? "" : url;
    }
}
