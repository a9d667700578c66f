package crash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.App;

/**
 * Appends one log message to the log of the reporter's current session, as "timestamp message"
 * (timestamp in ms since the reporter started). Kind 0 is the message logged by the app. Without
 * a current session nothing is written, and a session log stops growing at MAX_LOG_SIZE bytes.
 */
public final class LogMessageTask implements Runnable {
    public static final int MAX_LOG_SIZE = 65536;

    public final CrashReporter reporter;
    public final long timestamp;
    public final String message;
    public final int kind;

    public LogMessageTask(CrashReporter reporter, long timestamp, String message, int kind) {
        this.reporter = reporter;
        this.timestamp = timestamp;
        this.message = message;
        this.kind = kind;
    }

    /**
     * The log file of a session, in the app's files folder.
     */
    public static File logFile(String sessionId) {
        return new File(new File(App.context.getFilesDir(), ".crashlytics/logs"), sessionId + ".log");
    }

    @Override
    public void run() {
        String sessionId = reporter.controller.currentSessionId();
        if (sessionId == null) {
            return;
        }
        File file = logFile(sessionId);
        byte[] line = (timestamp + " " + (message == null ? "" : message.replace('\n', ' ')) + "\n").getBytes(StandardCharsets.UTF_8);
        if (file.length() + line.length > MAX_LOG_SIZE) {
            return;
        }
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(line);
        } catch (IOException ignored) {
            // A log line that cannot be written is dropped; logging must never fail the app.
        }
    }
}
