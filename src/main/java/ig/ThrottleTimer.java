/*
 * Rate-limits an action by keeping its last run time, in whole seconds, under one
 * SharedPreferences key. Callers check isIntervalElapsed before acting and call recordNow
 * afterwards.
 */
package ig;

import android.content.SharedPreferences;

public final class ThrottleTimer {
    public final SharedPreferences prefs;
    public final String key;
    public final long intervalSeconds;

    public ThrottleTimer(SharedPreferences prefs, String key, long intervalSeconds) {
        this.prefs = prefs;
        this.key = key;
        this.intervalSeconds = intervalSeconds;
    }

    public boolean isIntervalElapsed() {
        long lastTimestamp = prefs.getLong(key, 0);
        long currentTimestamp = System.currentTimeMillis() / 1000;
        // A missing key reads as 0, so the first check passes unless intervalSeconds exceeds the
        // current epoch seconds.
        return (currentTimestamp - lastTimestamp) >= intervalSeconds;
    }

    public void recordNow() {
        long currentTimestamp = System.currentTimeMillis() / 1000;
        prefs.edit().putLong(key, currentTimestamp).apply();
    }
}
