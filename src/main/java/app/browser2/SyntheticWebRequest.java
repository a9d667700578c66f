/*
 * Minimal WebResourceRequest around a settable Uri, reporting a plain GET with no headers that is
 * not for the main frame, not a redirect and has no user gesture. Until url is set, getUrl returns
 * null.
 */
package app.browser2;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

public final class SyntheticWebRequest implements WebResourceRequest {
    public Uri url;

    @Override
    public final Uri getUrl() {
        return this.url;
    }

    @Override
    public final boolean isForMainFrame() {
        return false;
    }

    @Override
    public final boolean isRedirect() {
        return false;
    }

    @Override
    public final boolean hasGesture() {
        return false;
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final Map getRequestHeaders() {
        return Collections.emptyMap();
    }
}
