package crashreport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.App;
import crashsettings.CrashSettings;
import persistence.FileStore;

/**
 * Records one uncaught exception: the crash marker file is created (so the next start knows the
 * app crashed) and a fatal report with the time, the thread and the stack trace is written to
 * the reports folder under the current session. Returns the report file.
 */
public final class UncaughtExceptionTask implements Callable<File> {
    public final CrashController controller;
    public final long timestamp;
    public final Throwable throwable;
    public final Thread thread;
    public final CrashSettings settings;

    public UncaughtExceptionTask(CrashController controller, long timestamp, Throwable throwable, Thread thread, CrashSettings settings) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.throwable = throwable;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public File call() throws Exception {
        ReportController state = controller.reporter.controller;
        String markerName = (String) state.crashMarker.first;
        FileStore markerFolder = (FileStore) state.crashMarker.second;
        new File((File) markerFolder.rootDir, markerName).createNewFile();
        String sessionId = state.currentSessionId();
        File folder = new File(App.context.getFilesDir(), ".crashlytics/reports");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File report = new File(folder, (sessionId != null ? sessionId : "nosession") + "_" + timestamp + ".fatal");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(report), StandardCharsets.UTF_8);
             PrintWriter writer = new PrintWriter(out)) {
            writer.println("timestamp: " + timestamp);
            writer.println("thread: " + thread.getName());
            writer.println("settings: " + settings.values);
            throwable.printStackTrace(writer);
        }
        return report;
    }
}
