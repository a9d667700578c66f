/*
 * Guards and device-log calls: checkState and checkNotNull throw unchecked exceptions when a check
 * fails, and both log methods write under the one fixed tag.
 */
package app.util;

import android.util.Log;

/**
 * State checks and logging of the player code.
 */
public final class Diagnostics {

    private static final String TAG = "Player";

    private Diagnostics() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Hands back the reference it was given, so a caller can check and assign in one expression;
     * message becomes the exception's detail.
     */
    public static Object checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void logWarning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
