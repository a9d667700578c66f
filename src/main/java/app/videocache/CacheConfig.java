package app.videocache;

import android.content.Context;

import app.diskcache.DiskCache;

/**
 * Settings of the video cache, and its one-time setup.
 */
public final class CacheConfig {
    public static volatile boolean enabled;
    public static volatile boolean preloadEnabled;
    /** 1 serves videos through the proxy. */
    public static volatile int mode;
    public static volatile boolean debug;
    public static volatile Context context;

    private CacheConfig() {
    }

    /**
     * Hands the disk cache to the proxy server, which answers from it, and starts an empty index
     * of the content types of cached videos.
     */
    public static void init(DiskCache diskCache, Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        ProxyServer server = ProxyServer.getInstance();
        server.cache = new java.util.concurrent.ConcurrentHashMap<>();
        server.storage = diskCache;
    }
}
