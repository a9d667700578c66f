package app.tracking;

import android.util.Log;

import java.util.ArrayDeque;

import app.analytics2.ErrorReporter;

/**
 * The error reporter Analytics starts with, until MyApplication installs the app's own: errors
 * and messages go to the device log, and the last MAX_MESSAGES messages are kept as the trail
 * written with the next recorded exception. reset forgets the trail.
 */
public final class DefaultErrorReporter implements ErrorReporter {

    public static final String TAG = "ErrorReporter";
    public static final int MAX_MESSAGES = 64;

    private final ArrayDeque<String> messages = new ArrayDeque<>();

    @Override
    public void logError(String message, Exception exception) {
        logMessage(message);
        Log.e(TAG, message, exception);
    }

    @Override
    public synchronized void logMessage(String message) {
        if (messages.size() == MAX_MESSAGES) {
            messages.removeFirst();
        }
        messages.addLast(message);
        Log.i(TAG, message);
    }

    @Override
    public void recordException(Throwable throwable) {
        String trail;
        synchronized (this) {
            trail = String.join("\n", messages);
        }
        Log.e(TAG, trail, throwable);
    }

    @Override
    public synchronized void reset() {
        messages.clear();
    }
}
