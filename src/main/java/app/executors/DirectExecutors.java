package app.executors;

import java.util.concurrent.Executor;

/**
 * Executors that need no thread of their own.
 */
public final class DirectExecutors {
    /** Runs each task at once on the thread that hands it over. */
    public static final Executor DIRECT = Runnable::run;

    private DirectExecutors() {
    }
}
