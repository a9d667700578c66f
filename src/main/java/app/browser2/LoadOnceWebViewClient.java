/*
 * Intercepts the first navigation of a WebView, posts a DispatchRunnable tagged 23 with this
 * client and the URL, then pauses and destroys the view. The loaded flag limits this to once per
 * client instance. Both overloads run the same logic and always return true, so the WebView never
 * loads any URL itself.
 */
package app.browser2;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.BackgroundRunner;
import app.tasks2.DispatchRunnable;

public final class LoadOnceWebViewClient extends WebViewClient {
    public final BrowserChromeClient host;
    public boolean loaded = false;

    public LoadOnceWebViewClient(BrowserChromeClient host) {
        this.host = host;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        final String url = request.getUrl().toString();
        if (!this.loaded) {
            final DispatchRunnable task = new DispatchRunnable(23, this, url);
            BackgroundRunner.post(task);

            // The view is paused before it is destroyed, and the flag is set last, so a repeat
            // call after teardown only returns true.
            view.onPause();

            view.destroy();

            this.loaded = true;
        }
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!this.loaded) {
            final DispatchRunnable task = new DispatchRunnable(23, this, url);
            BackgroundRunner.post(task);

            view.onPause();

            view.destroy();

            this.loaded = true;
        }
        return true;
    }
}
