package webcompat;

import serviceworker.ServiceWorkerHost;

/**
 * The one service-worker host of the process (WebView keeps a single service-worker controller).
 */
public final class ServiceWorkers {

    public static final ServiceWorkerHost controller = new ServiceWorkerHost();

    private ServiceWorkers() {
    }
}
