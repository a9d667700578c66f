package app.threads;

import java.util.concurrent.ThreadFactory;

import threading.WorkerThread;

/**
 * A simple {@link java.util.concurrent.ThreadFactory} that wraps each runnable in a worker thread.
 */
public final class BackgroundThreadFactory implements ThreadFactory
{
    /**
     * Each call wraps the runnable in a fresh WorkerThread; nothing is pooled or reused.
     */
    @Override
    public final Thread newThread(Runnable runnable)
    {
        return new WorkerThread(runnable, 2);
    }
}
