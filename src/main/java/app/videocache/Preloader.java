package app.videocache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of video preloads; the preload thread runs them in order. A preload fetches at most
 * maxPreloadSize bytes of a video into the cache.
 */
public final class Preloader {
    private static volatile Preloader instance;

    public volatile int maxPreloadSize;
    public final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();

    private Preloader() {
    }

    public static Preloader getInstance() {
        if (instance == null) {
            synchronized (Preloader.class) {
                if (instance == null) {
                    instance = new Preloader();
                }
            }
        }
        return instance;
    }
}
