package threading;

import android.os.Looper;

/**
 * Checks that work which may block (disk, network) does not run on the main thread.
 */
public final class ThreadChecks {

    private ThreadChecks() {
    }

    /** Throws IllegalStateException on the main thread. */
    public static void checkBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on a main thread, was called on "
                    + Thread.currentThread().getName() + ".");
        }
    }

    /** Throws IllegalStateException on the main thread, where blocking calls are not allowed. */
    public static void checkBlockingThread() {
        checkBackgroundThread();
    }
}
