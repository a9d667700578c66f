package diagnostics;

import android.content.Context;

import app.App;
import app.core2.MultiTypeHelper;
import crash.CrashReporter;
import crash.CrashSettings;
import crashreport.ReportController;
import persistence.FileStore;

/**
 * The app's one crash reporter, built on first use: collection settings in the
 * "com.google.firebase.crashlytics" preferences, the "crash_marker" file in the app's files
 * folder, and no native crash component (the app has no native code).
 */
public final class CrashHub {
    public static final String PREFERENCES_NAME = "com.google.firebase.crashlytics";
    public static final String CRASH_MARKER = "crash_marker";

    private static CrashHub instance;

    public final CrashReporter reporter;

    public CrashHub(CrashReporter reporter) {
        this.reporter = reporter;
    }

    public static synchronized CrashHub getInstance() {
        if (instance == null) {
            CrashSettings settings = new CrashSettings(App.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
            MultiTypeHelper crashMarker = new MultiTypeHelper(0, CRASH_MARKER, new FileStore());
            ReportController controller = new ReportController(crashMarker, sessionId -> false);
            instance = new CrashHub(new CrashReporter(settings, controller));
        }
        return instance;
    }
}
