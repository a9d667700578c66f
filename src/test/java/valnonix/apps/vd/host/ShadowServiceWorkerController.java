/*
 * Replaces ServiceWorkerController.getInstance so app code that sets up service workers runs under
 * Robolectric. Every call returns one shared anonymous controller. Its settings object stores each
 * value it is given and returns it. Its setServiceWorkerClient records the client in the static
 * lastClient field, where a test can read it. Because INSTANCE and lastClient are static, their
 * values last as long as this class stays loaded.
 */
package valnonix.apps.vd.host;

import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part (robolectric.properties): Robolectric has no WebView provider, so the framework's
 * service-worker controller can't be made; this one keeps the client and settings it is given.
 */
@Implements(ServiceWorkerController.class)
public class ShadowServiceWorkerController {

    private static final ServiceWorkerController INSTANCE = new ServiceWorkerController() {
        private final ServiceWorkerWebSettings settings = new ServiceWorkerWebSettings() {
            private int cacheMode;
            // Content and file access start allowed, network loads start unblocked, and cacheMode
            // starts at 0 until the app sets it.
            private boolean contentAccess = true, fileAccess = true, blockNetwork;
            @Override public void setCacheMode(int mode) { cacheMode = mode; }
            @Override public int getCacheMode() { return cacheMode; }
            @Override public void setAllowContentAccess(boolean allow) { contentAccess = allow; }
            @Override public boolean getAllowContentAccess() { return contentAccess; }
            @Override public void setAllowFileAccess(boolean allow) { fileAccess = allow; }
            @Override public boolean getAllowFileAccess() { return fileAccess; }
            @Override public void setBlockNetworkLoads(boolean block) { blockNetwork = block; }
            @Override public boolean getBlockNetworkLoads() { return blockNetwork; }
        };
        @Override public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return settings; }
        // Any client is stored, null included, and no method of it is called here.
        @Override public void setServiceWorkerClient(ServiceWorkerClient client) { lastClient = client; }
    };

    /** The client the app set last. */
    public static ServiceWorkerClient lastClient;

    /**
     * The same INSTANCE is returned to each caller, so settings made through one call are seen
     * through every other.
     */
    @Implementation
    protected static ServiceWorkerController getInstance() {
        return INSTANCE;
    }
}
