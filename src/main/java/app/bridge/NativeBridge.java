package app.bridge;

import android.webkit.WebView;

import org.json.JSONObject;

import app.core.BackgroundRunner;

/**
 * Calls functions of the pages shown in the app's web views: call(target, function, json, id)
 * runs function(json, id) in the target's page on the main thread, where web views must be used.
 * A function the page does not define is skipped there.
 */
public final class NativeBridge {

    public static final NativeBridge INSTANCE = new NativeBridge();

    private NativeBridge() {
    }

    /** Does nothing when target is gone (null) or is not a web view. */
    public void call(Object target, String function, String json, String id) {
        if (!(target instanceof WebView)) {
            return;
        }
        WebView webView = (WebView) target;
        // The json is an object literal already; only the id needs quoting.
        String script = "if (typeof window." + function + " === 'function') { window." + function + "("
                + json + ", " + JSONObject.quote(id) + "); }";
        BackgroundRunner.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
