package stats;

import android.os.SystemClock;

import app.download3.DownloadTaskCallback;

/**
 * Keeps the pace of one range download: when it started, when bytes last arrived and how many
 * writes came in, on the elapsed-realtime clock. The task's callback is kept with it, so whoever
 * watches the pace can ask the task to resume. stop ends the tracking when the task leaves its
 * transfer loop.
 */
public final class SpeedTracker {

    public final DownloadTaskCallback callback;
    public long startTime;
    public long lastUpdateTime;
    public long updateCount;
    public boolean stopped;

    public SpeedTracker(DownloadTaskCallback callback) {
        this.callback = callback;
        this.startTime = SystemClock.elapsedRealtime();
        this.lastUpdateTime = this.startTime;
    }

    /** Records that the transfer made progress now. */
    public void update() {
        if (!stopped) {
            lastUpdateTime = SystemClock.elapsedRealtime();
            updateCount++;
        }
    }

    public void stop() {
        stopped = true;
    }
}
