package timing;

import android.os.SystemClock;

/**
 * Process-wide clock base: the offset of wall-clock time from elapsed realtime, read once.
 * LOCK serialises initialisation, STATE_LOCK guards initialized and baseTime.
 */
public final class ClockState {
    public static final Object LOCK = new Object();
    public static final Object STATE_LOCK = new Object();
    public static boolean initialized;
    /** Wall-clock milliseconds at elapsed realtime 0. */
    public static long baseTime;

    private ClockState() {
    }

    /**
     * Reads the wall clock and returns its offset from elapsed realtime, in milliseconds.
     */
    public static long readTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

}
