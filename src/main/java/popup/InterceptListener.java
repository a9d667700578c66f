package popup;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Sees the requests a page makes, also those its scripts report (the page bridge hands them on):
 * a browser tab's web view client, which filters them and picks out the media among them.
 */
public interface InterceptListener {

    /** The response to use instead of loading the request, or null to load it. */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
}
