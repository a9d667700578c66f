// Stand-in for Firebase's ExecutorsRegistrar: the shared executors Firebase components run on,
// each made on first use. a is the background executor, b the lite executor (short,
// non-blocking work), c the blocking executor (disk and network), as the app's component
// factories read them.
package com.google.firebase.concurrent;

import android.os.Process;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import ja.m_2;

public final class ExecutorsRegistrar {

    private static final int CPUS = Math.max(1, Runtime.getRuntime().availableProcessors());

    /** Background executor: a pool of background-priority threads. */
    public static final m_2<ScheduledExecutorService> a = new m_2<>(() ->
            Executors.newScheduledThreadPool(Math.max(2, Math.min(CPUS, 4)),
                    factory("Firebase Background", Process.THREAD_PRIORITY_BACKGROUND)));

    /** Lite executor: one thread per processor, default priority. */
    public static final m_2<ScheduledExecutorService> b = new m_2<>(() ->
            Executors.newScheduledThreadPool(CPUS, factory("Firebase Lite", Process.THREAD_PRIORITY_DEFAULT)));

    /** Blocking executor: more threads, for work that waits on disk or network. */
    public static final m_2<ScheduledExecutorService> c = new m_2<>(() ->
            Executors.newScheduledThreadPool(Math.max(4, CPUS * 2),
                    factory("Firebase Blocking", Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE)));

    private ExecutorsRegistrar() {
    }

    private static ThreadFactory factory(String name, int priority) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(() -> {
                Process.setThreadPriority(priority);
                runnable.run();
            }, String.format(Locale.ROOT, "%s Thread #%d", name, count.getAndIncrement()));
            thread.setDaemon(true);
            return thread;
        };
    }
}
