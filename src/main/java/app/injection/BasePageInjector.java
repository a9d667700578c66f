/*
 * Tracks one page URL per listener and runs a page script through WebView.evaluateJavascript. This
 * happens only when the WebView shows that URL over HTTPS, the subclass's shouldInject agrees, and
 * markLoaded has not flagged the page. onReceivedTitle sets the tracked URL and clears both flags.
 * The progress and finish callbacks compare the WebView's current URL with the tracked one before
 * trying. The URL and flags are read and written inside synchronized methods, under the instance
 * lock.
 */
package app.injection;

import android.webkit.WebView;

import app.core.AbstractEncoder;
import app.core.BackgroundRunner;
import app.tasks2.DispatchRunnable;

// Injects a page script into a WebView once the tracked URL has loaded far enough.
public abstract class BasePageInjector implements PageInjectorContract {
    /**
     * Empty until onReceivedTitle runs, so equals checks against a real page URL fail before then.
     */
    public String url = "";
    public boolean injected = false;
    public boolean scheduled = false;

    public abstract String getScript();
    public abstract boolean shouldInject();

    @Override
    public final synchronized String getUrl() {
        return url;
    }

    @Override
    public final synchronized void onReceivedTitle(String title) {
        url = title;
        injected = false;
        scheduled = false;
    }

    // A page at full progress is handled as finished.
    @Override
    public final synchronized void onProgressChanged(WebView view, int progress) {
        String webUrl = view.getUrl();
        // Progress below 100 also tries to inject, so only the injected flag set by markLoaded
        // stops repeated attempts during one load.
        if (url.equals(webUrl)) {
            if (progress == 100) {
                onPageFinished(view);
            } else {
                injectIfReady(view);
            }
        }
    }

    @Override
    public final synchronized void markLoaded(String loadedUrl) {
        if (url.equals(loadedUrl)) {
            injected = true;
        }
    }

    @Override
    public final int getKind() {
        return 2;
    }

    public final void injectIfReady(WebView view) {
        String webUrl = view.getUrl();
        if (AbstractEncoder.isHttps(webUrl) && !injected && shouldInject()) {
            view.evaluateJavascript(getScript(), null);
        }
    }

    @Override
    public final synchronized void onPageFinished(WebView view) {
        String webUrl = view.getUrl();
        if (url.equals(webUrl)) {
            injectIfReady(view);
        }
    }

    @Override
    public final synchronized void onPageStarted(WebView view) {
        if (!scheduled) {
            // Posts a DispatchRunnable carrying code 29, this listener and the view to the
            // background runner, unless scheduled is already true.
            BackgroundRunner.post(new DispatchRunnable(29, this, view));
        }
    }

    @Override
    public final synchronized boolean isInjectionAllowed(String checkUrl) {
        // Returns injected for the tracked URL and true for any other URL. For example, a check on
        // the tracked URL returns false before markLoaded runs.
        return url.equals(checkUrl) ? injected : true;
    }
}
