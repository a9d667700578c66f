/*
 * Holds process-wide thread pools: one bounded pool built here for playlist parsing, and three
 * references taken from SharedExecutors. All four are set once in the static initializer on first
 * use of the class.
 */
package app.fetch;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.threads.BackgroundThreadFactory;
import app.threads.NamedThreadFactory;
import threads.SharedExecutors;

public abstract class ExecutorPools {

    public static final ThreadPoolExecutor playlistParseExecutor;
    public static final ThreadPoolExecutor defaultExecutor;
    public static final ThreadPoolExecutor singleExecutor;
    public static final ThreadPoolExecutor cachedExecutor;

    static {
        // Four threads when four or more processors are available, otherwise two; core and maximum
        // sizes are equal, so the pool never grows past this.
        final int corePoolSize =
            Runtime.getRuntime().availableProcessors() >= 4 ? 4 : 2;

        // With DiscardPolicy below, a task submitted while all threads are busy and 64 tasks are
        // waiting is dropped without any exception.
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>(
            64
        );
        NamedThreadFactory daemonThreadFactory = new NamedThreadFactory(
            new BackgroundThreadFactory(), "asyncTaskPlayListParse",
            true
        );
        playlistParseExecutor =
            new ThreadPoolExecutor(
                corePoolSize,
                corePoolSize,
                2,
                TimeUnit.SECONDS,
                linkedBlockingQueue,
                daemonThreadFactory,
                new ThreadPoolExecutor.DiscardPolicy()
            );
        // Lets even core threads exit after 2 idle seconds, so an unused pool holds no threads.
        playlistParseExecutor.allowCoreThreadTimeOut(true);
        defaultExecutor = SharedExecutors.defaultPool;
        singleExecutor = SharedExecutors.singlePool;
        cachedExecutor = SharedExecutors.cachedPool;
    }
}
