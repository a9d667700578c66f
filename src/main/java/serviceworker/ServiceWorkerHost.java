package serviceworker;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.webkit.ServiceWorkerClientCompat;
import androidx.webkit.ServiceWorkerControllerCompat;

import app.ads.bridge.AdBridge;

/**
 * The app's hold on the WebView's service-worker controller: the requests of the pages' service
 * workers go to one client, the browser's bridge (AdBridge kind 9), which logs and checks them;
 * they load as usual. Callers make sure the WebView supports service workers
 * (SERVICE_WORKER_BASIC_USAGE) first.
 */
public final class ServiceWorkerHost {

    /** Sets the bridge that sees the requests; null lets them load unseen. */
    public void setClient(AdBridge client) {
        ServiceWorkerControllerCompat controller = ServiceWorkerControllerCompat.getInstance();
        if (client == null) {
            // A client that intercepts nothing: the compat controller cannot be given none.
            controller.setServiceWorkerClient(new ServiceWorkerClientCompat() {
                @Override
                public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
                    return null;
                }
            });
            return;
        }
        controller.setServiceWorkerClient(new ServiceWorkerClientCompat() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
                client.handleServiceWorkerRequest(request);
                return null;
            }
        });
    }
}
