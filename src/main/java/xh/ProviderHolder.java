package xh;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.ads.bridge.AdBridge;

import org.chromium.support_lib_boundary.ServiceWorkerClientBoundaryInterface;

/**
 * The service-worker client handed to the WebView through its support-library boundary (when the
 * framework's ServiceWorkerController is not available): every service-worker request goes to the
 * bridge, and the WebView loads it itself.
 */
public final class ProviderHolder implements ServiceWorkerClientBoundaryInterface {

    public final AdBridge client;

    public ProviderHolder(AdBridge client) {
        this.client = client;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        client.handleServiceWorkerRequest(request);
        return null;
    }

    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"SERVICE_WORKER_SHOULD_INTERCEPT_REQUEST"};
    }
}
