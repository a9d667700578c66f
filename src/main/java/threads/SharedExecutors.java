package threads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app-wide pools for background tasks: a fixed pool sized to the processors for ordinary
 * work, a single thread for work that must run in order, and a growing pool for many short,
 * blocking network jobs. Their threads are daemons, so they never keep the process alive.
 */
public final class SharedExecutors {

    public static final ThreadPoolExecutor defaultPool;
    public static final ThreadPoolExecutor singlePool;
    public static final ThreadPoolExecutor cachedPool;

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        int size = Math.max(2, Math.min(processors, 4));
        defaultPool = new ThreadPoolExecutor(size, size, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), namedFactory("asyncTaskDefault"));
        defaultPool.allowCoreThreadTimeOut(true);
        singlePool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), namedFactory("asyncTaskSingle"));
        singlePool.allowCoreThreadTimeOut(true);
        cachedPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), namedFactory("asyncTaskCached"));
    }

    private SharedExecutors() {
    }

    private static ThreadFactory namedFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
    }
}
