package threading;

import java.util.concurrent.ThreadFactory;

/**
 * Creates the worker threads of a pool: each gets the pool's name and is a daemon thread or not
 * as the pool asks.
 */
public final class WorkerThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public WorkerThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
