package app.injection;

import app.webview2.WebViewListener;

/**
 * A listener that tracks one URL and reports its injection state.
 */
public interface PageInjectorContract extends WebViewListener {
    void markLoaded(String url);
    boolean isInjectionAllowed(String url);
    /**
     * 1 for the no-op listener, 2 for script injectors.
     */
    int getKind();

    /**
     * The URL of the page this listener tracks, as the JavaScript bridge reads it (getUrl).
     */
    default String getPageUrl() {
        return getUrl();
    }
}
