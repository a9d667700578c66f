package crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import crashreport.ReportController;

/**
 * The crash reporter: whether collection is allowed (settings), the report state (controller),
 * when it started (startTime, the base of logged timestamps) and the single background worker
 * that records logs and exceptions in order.
 */
public final class CrashReporter {

    /** Runs the reporter's work one task at a time, off the calling thread. */
    public static final class BackgroundWorker {
        public final ExecutorService queue = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Crashlytics Exception Handler");
            thread.setDaemon(true);
            return thread;
        });
    }

    public final CrashSettings settings;

    public final ReportController controller;

    public final long startTime = System.currentTimeMillis();

    public final BackgroundWorker backgroundWorker = new BackgroundWorker();

    public CrashReporter(CrashSettings settings, ReportController controller) {
        this.settings = settings;
        this.controller = controller;
    }
}
