package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main-thread handler the app posts its UI work to, and a pool for work that must stay off the
 * main thread.
 */
public abstract class BackgroundRunner {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService background = Executors.newCachedThreadPool();

    /** Runs the task on the main thread, after whatever is already queued there. */
    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    /** Runs the task on a pool thread. */
    public static void runInBackground(Runnable task) {
        background.execute(task);
    }
}
