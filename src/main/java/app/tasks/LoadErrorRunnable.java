/*
 * Carries the arguments of one load-error report so it can run later as a Runnable. When run, it
 * forwards them unchanged to the analytics listener of the owner's parent.
 */
package app.tasks;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;
import android.util.Pair;

import java.io.IOException;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public final class LoadErrorRunnable implements Runnable {

    public final TrackGroupInfo owner;
    public final Pair pair;
    public final LoadEventInfo source;
    public final MediaLoadData target;
    public final IOException error;
    /**
     * Passed unchanged as the last argument of onLoadError.
     */
    public final boolean retry;

    public LoadErrorRunnable(
            TrackGroupInfo owner,
            Pair pair,
            LoadEventInfo source,
            MediaLoadData target,
            IOException error,
            boolean retry) {
        this.owner = owner;
        this.pair = pair;
        this.source = source;
        this.target = target;
        this.error = error;
        this.retry = retry;
    }

    /**
     * The pair must hold an Integer first and a MediaPeriodId second, or the casts throw when run.
     * The listener is read from the owner at run time, not at construction.
     */
    @Override
    public final void run() {
        ((AnalyticsCollector) owner.parent.analyticsListener).onLoadError(
                (Integer) pair.first, (MediaPeriodId) pair.second, source, target, error, retry);
    }
}
