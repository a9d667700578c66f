/*
 * Provides a listener that stores the value from the last title callback as its URL and does
 * nothing else. Every WebView callback is empty, and isInjectionAllowed returns true for any URL,
 * so no page waits on injection.
 */
package app.injection;

import android.webkit.WebView;

// Listener that only tracks the URL and never injects anything.
public final class NullPageListener implements PageInjectorContract {
    public String url = "";

    @Override
    public final synchronized String getUrl() {
        return url;
    }

    @Override
    public final synchronized void onReceivedTitle(String title) {
        url = title;
    }

    @Override
    public final int getKind() {
        // Kind 1 sets this listener apart from BasePageInjector subclasses, which report 2.
        return 1;
    }

    @Override
    public final synchronized void onProgressChanged(WebView view, int progress) {}

    @Override
    public final synchronized void markLoaded(String url) {}

    @Override
    public final synchronized void onPageStarted(WebView view) {}

    @Override
    public final synchronized void onPageFinished(WebView view) {}

    @Override
    public final synchronized boolean isInjectionAllowed(String url) {
        return true;
    }
}
