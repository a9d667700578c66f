package crashreport;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import crash.CrashReporter;

/**
 * Handles uncaught exceptions for the crash reporter: the report of each one is written by
 * UncaughtExceptionTask on the common worker, one at a time.
 */
public final class CrashController {

    /**
     * Runs callables one at a time on its own thread; each submit gives a Task of the result.
     */
    public static final class Worker {
        private final ExecutorService executor;

        public Worker(String name) {
            this.executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            });
        }

        public <T> Task<T> submit(Callable<T> callable) {
            TaskCompletionSource<T> source = new TaskCompletionSource<>();
            executor.execute(() -> {
                try {
                    source.setResult(callable.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }
    }

    /**
     * The controller's workers.
     */
    public static final class Workers {
        public final Worker commonWorker = new Worker("Crashlytics common worker");
    }

    public final CrashReporter reporter;
    public final Workers workers = new Workers();

    public CrashController(CrashReporter reporter) {
        this.reporter = reporter;
    }
}
