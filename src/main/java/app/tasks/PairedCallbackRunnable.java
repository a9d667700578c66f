/*
 * Defers one load-lifecycle report to the analytics listener of the owner's parent. ruleid 0 sends
 * onLoadCompleted, 1 sends onLoadCanceled, and any other value sends onLoadStarted. All three pass
 * an Integer and a MediaPeriodId from the pair, plus the stored load info and load data, and the
 * listener is looked up only when run.
 */
package app.tasks;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import android.util.Pair;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public final class PairedCallbackRunnable implements Runnable {
    
    /**
     * Chooses the callback. For example, ruleid 2 and ruleid -1 both reach onLoadStarted.
     */
    public final int ruleid;
    public final TrackGroupInfo owner;
    public final Pair pair;
    public final LoadEventInfo arg1;
    public final MediaLoadData arg2;

    public PairedCallbackRunnable(
            TrackGroupInfo owner, Pair pair, LoadEventInfo arg1, MediaLoadData arg2, int ruleid) {
        this.ruleid = ruleid;
        this.owner = owner;
        this.pair = pair;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (ruleid) {
            case 0:
                AnalyticsCollector listener0 = (AnalyticsCollector) owner.parent.analyticsListener;
                Integer i0 = (Integer) pair.first;
                MediaPeriodId mediaPeriodId0 = (MediaPeriodId) pair.second;
                LoadEventInfo loadEventInfo0 = arg1;
                MediaLoadData mediaLoadData0 = arg2;
                listener0.onLoadCompleted(i0, mediaPeriodId0, loadEventInfo0, mediaLoadData0);
                // Returning here keeps a completed load from also reporting onLoadStarted below.
                return;

            case 1:
                AnalyticsCollector listener1 = (AnalyticsCollector) owner.parent.analyticsListener;
                Integer i1 = (Integer) pair.first;
                MediaPeriodId mediaPeriodId1 = (MediaPeriodId) pair.second;
                LoadEventInfo loadEventInfo1 = arg1;
                MediaLoadData mediaLoadData1 = arg2;
                listener1.onLoadCanceled(i1, mediaPeriodId1, loadEventInfo1, mediaLoadData1);
                return;
            // The default label is empty, so every value other than 0 and 1 leaves the switch and
            // reaches the code after it.
            default:
        }
        AnalyticsCollector listener2 = (AnalyticsCollector) owner.parent.analyticsListener;
        Integer i2 = (Integer) pair.first;
        MediaPeriodId mediaPeriodId2 = (MediaPeriodId) pair.second;
        LoadEventInfo loadEventInfo2 = arg1;
        MediaLoadData mediaLoadData2 = arg2;
        // The trailing argument is always the literal 0 for every started event.
        listener2.onLoadStarted(i2, mediaPeriodId2, loadEventInfo2, mediaLoadData2, 0);
    }
}
