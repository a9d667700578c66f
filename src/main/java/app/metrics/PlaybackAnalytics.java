package app.metrics;

import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import events.Invocable;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The analytics of a player: which media periods exist and which is being read (periodTracker),
 * the event time of an event in a period, and the delivery of each event to the
 * AnalyticsListeners, flagged with its AnalyticsListener.EVENT_* value.
 */
public final class PlaybackAnalytics {

    /** The periods of the player's sources, in the order they were created. */
    public static final class PeriodTracker {
        public final ArrayList<MediaPeriodId> periods = new ArrayList<>();
        /** The period being read, or null before one is. */
        public Object currentPeriod;
    }

    public final PeriodTracker periodTracker = new PeriodTracker();
    public final CopyOnWriteArrayList<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    /** The timeline the player plays, as last published. */
    public Timeline timeline = Timeline.EMPTY;
    private final Timeline.Period period = new Timeline.Period();

    public void addListener(AnalyticsListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(AnalyticsListener listener) {
        listeners.remove(listener);
    }

    /** The time of an event in periodId's period now (the first window when it is null or unknown). */
    public AnalyticsListener.EventTime eventTimeFor(MediaPeriodId periodId) {
        int windowIndex = 0;
        if (periodId != null && !timeline.isEmpty()) {
            int periodIndex = timeline.getIndexOfPeriod(periodId.periodUid);
            if (periodIndex != C.INDEX_UNSET) {
                windowIndex = timeline.getPeriod(periodIndex, period).windowIndex;
            }
        }
        MediaPeriodId current = (MediaPeriodId) periodTracker.currentPeriod;
        int currentWindowIndex = 0;
        if (current != null && !timeline.isEmpty()) {
            int currentPeriodIndex = timeline.getIndexOfPeriod(current.periodUid);
            if (currentPeriodIndex != C.INDEX_UNSET) {
                currentWindowIndex = timeline.getPeriod(currentPeriodIndex, period).windowIndex;
            }
        }
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), timeline, windowIndex, periodId,
                C.TIME_UNSET, timeline, currentWindowIndex, current, C.TIME_UNSET, 0L);
    }

    /** Delivers event to every listener; eventFlag is its AnalyticsListener.EVENT_* value. */
    public void sendEvent(AnalyticsListener.EventTime eventTime, int eventFlag, Invocable event) {
        for (AnalyticsListener listener : listeners) {
            event.invoke(listener);
        }
    }

    /** A period of a source was created. */
    public void onPeriodLoaded(int windowIndex, MediaPeriodId periodId) {
        periodTracker.periods.add(periodId);
    }

    /** Reading of a period started: it is now the current period. */
    public void onPeriodRestored(int windowIndex, MediaPeriodId periodId) {
        periodTracker.currentPeriod = periodId;
    }

    /** A period was released; the current period becomes the last one left, if any. */
    public void onPeriodRemoved(int windowIndex, MediaPeriodId periodId) {
        periodTracker.periods.remove(periodId);
        if (periodId.equals(periodTracker.currentPeriod)) {
            periodTracker.currentPeriod = periodTracker.periods.isEmpty()
                    ? null : periodTracker.periods.get(periodTracker.periods.size() - 1);
        }
    }

    /** Data queued ahead of the playback position was discarded. */
    public void onUpstreamLoadData(int windowIndex, MediaPeriodId periodId, MediaLoadData data) {
        final AnalyticsListener.EventTime eventTime = eventTimeFor(periodId);
        sendEvent(eventTime, AnalyticsListener.EVENT_UPSTREAM_DISCARDED,
                listener -> ((AnalyticsListener) listener).onUpstreamDiscarded(eventTime, data));
    }

    /** The format of the data being played changed. */
    public void onDownstreamLoadData(int windowIndex, MediaPeriodId periodId, MediaLoadData data) {
        final AnalyticsListener.EventTime eventTime = eventTimeFor(periodId);
        sendEvent(eventTime, AnalyticsListener.EVENT_DOWNSTREAM_FORMAT_CHANGED,
                listener -> ((AnalyticsListener) listener).onDownstreamFormatChanged(eventTime, data));
    }
}
