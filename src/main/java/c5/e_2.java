package c5;

import android.webkit.ServiceWorkerClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.ads.bridge.AdBridge;

/**
 * The framework service-worker client (API 24+) that shows the requests of the pages' service
 * workers to the browser's bridge; the requests load as usual.
 */
public final class e_2 extends ServiceWorkerClient {

    public final AdBridge client;

    public e_2(AdBridge client) {
        this.client = client;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        client.handleServiceWorkerRequest(request);
        return null;
    }
}
