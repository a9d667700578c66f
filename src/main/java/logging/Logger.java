package logging;

import android.util.Log;

/**
 * The app's log gate: messages at or above {@link #level} are written to the Android log.
 */
public final class Logger {

    /** The lowest priority (Log.VERBOSE .. Log.ASSERT) that is logged. */
    public static int level = Log.INFO;

    /** The logger of the crash reporter's settings fetch. */
    public static final Logger instance = new Logger("FirebaseCrashlytics");

    private static final String TAG = "App";

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /** Whether a message of this priority is logged, by the level or by the tag's system setting. */
    public boolean canLog(int priority) {
        return level <= priority || Log.isLoggable(tag, priority);
    }

    /** Logs an error with its exception. */
    public static void error(String message, Throwable throwable) {
        if (level <= Log.ERROR) {
            Log.e(TAG, message, throwable);
        }
    }
}
