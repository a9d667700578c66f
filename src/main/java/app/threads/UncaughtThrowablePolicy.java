package app.threads;

import android.util.Log;

/**
 * What a pool thread does with a throwable its task did not catch.
 */
public interface UncaughtThrowablePolicy {

    /** Drops the throwable. */
    UncaughtThrowablePolicy IGNORE = t -> { };

    /** Logs the throwable and lets the thread go on. */
    UncaughtThrowablePolicy LOG = t -> {
        if (t != null && Log.isLoggable("GlideExecutor", Log.ERROR)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", t);
        }
    };

    /** Rethrows the throwable, so the thread dies with it. */
    UncaughtThrowablePolicy THROW = t -> {
        if (t != null) {
            throw new RuntimeException("Request threw uncaught throwable", t);
        }
    };

    UncaughtThrowablePolicy DEFAULT = LOG;

    void handle(Throwable t);
}
