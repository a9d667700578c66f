package crash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.App;

/**
 * Records one non-fatal exception for the reporter's current session (kind 0, the exception the
 * app reports): a file in the session's "non-fatal" folder holding the time since the reporter
 * started, the thread, the custom keys and the stack trace. Runs on the reporter's background
 * worker, so reports are written in the order they were made. Without a current session, or while
 * collection is disabled, nothing is written. A session keeps at most MAX_EVENTS reports.
 */
public final class ShowResultTask implements Runnable {
    public static final int MAX_EVENTS = 8;

    public final CrashReporter reporter;
    public final Throwable exception;
    public final Map keys;
    public final int kind;
    public final long timestamp;
    public final String threadName;

    public ShowResultTask(CrashReporter reporter, Throwable exception, Map keys, int kind) {
        this.reporter = reporter;
        this.exception = exception;
        this.keys = keys;
        this.kind = kind;
        // Taken when the report is made, not when the worker gets to it.
        this.timestamp = System.currentTimeMillis() - reporter.startTime;
        this.threadName = Thread.currentThread().getName();
    }

    /** The folder a session's non-fatal reports are kept in, in the app's files folder. */
    public static File eventFolder(String sessionId) {
        return new File(new File(App.context.getFilesDir(), ".crashlytics/non-fatal"), sessionId);
    }

    @Override
    public void run() {
        if (exception == null || !reporter.settings.isDataCollectionEnabled()) {
            return;
        }
        String sessionId = reporter.controller.currentSessionId();
        if (sessionId == null) {
            return;
        }
        File folder = eventFolder(sessionId);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        String[] existing = folder.list();
        if (existing != null && existing.length >= MAX_EVENTS) {
            return;
        }
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        writer.println("time " + timestamp);
        writer.println("thread " + threadName);
        if (keys != null) {
            for (Object entry : keys.entrySet()) {
                Map.Entry key = (Map.Entry) entry;
                writer.println("key " + key.getKey() + "=" + key.getValue());
            }
        }
        exception.printStackTrace(writer);
        writer.flush();
        File file = new File(folder, "event_" + timestamp + "_" + (existing == null ? 0 : existing.length));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // A report that cannot be written is dropped; reporting must never fail the app.
        }
    }
}
