/*
 * Creates threads in three steps: it wraps each runnable in a WrappedRunnable tied to this
 * factory, has the BackgroundThreadFactory build the thread, and names it from the factory name
 * and a shared counter.
 */
package app.threads;

import tasks.WrappedRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread factory that gives every thread it creates a numbered name.
 */
public final class NamedThreadFactory implements ThreadFactory
{
    public final String name;
    public final BackgroundThreadFactory backgroundFactory;
    public final UncaughtThrowablePolicy policy;
    public final boolean daemon;
    /**
     * Incremented atomically, so threads created at the same time from several threads still get
     * distinct numbers, starting at 0.
     */
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(BackgroundThreadFactory backgroundFactory, String name, boolean daemon)
    {
        this.backgroundFactory = backgroundFactory;
        this.name = name;
        this.policy = UncaughtThrowablePolicy.DEFAULT;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable)
    {
        final Runnable wrapped = new WrappedRunnable(
                18,
                NamedThreadFactory.this,
                runnable,
                false);
        final Thread result = backgroundFactory.newThread(wrapped);
        // With the name "source", the first thread is named "glide-source-thread-0" and the next
        // "glide-source-thread-1".
        result.setName("glide-" + name + "-thread-" + count.getAndIncrement());
        return result;
    }
}
