package app.audio;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;

import app.metrics.AnalyticsEvent;
import app.metrics.PlaybackAnalytics;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/**
 * One audio event posted to the listener's thread. Kind 2: the audio track was set up with the
 * given configuration, reported to the player's analytics as event 1031
 * (EVENT_AUDIO_TRACK_INITIALIZED) for the period being played. Kind 4: the audio sink failed with
 * the given exception, reported as event 1014 (EVENT_AUDIO_SINK_ERROR).
 */
public final class DispatchTask implements Runnable {
    public final EventDispatcher dispatcher;
    public final Object argument;
    public final int kind;

    public DispatchTask(EventDispatcher dispatcher, Object argument, int kind) {
        this.dispatcher = dispatcher;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            PlaybackAnalytics analytics = dispatcher.listener.host.analytics;
            AnalyticsListener.EventTime eventTime = analytics.eventTimeFor((MediaPeriodId) analytics.periodTracker.currentPeriod);
            AnalyticsEvent event = new AnalyticsEvent(2);
            event.eventTime = eventTime;
            event.trackConfig = (AudioSink.AudioTrackConfig) argument;
            analytics.sendEvent(eventTime, 1031, event);
        } else if (kind == 4) {
            PlaybackAnalytics analytics = dispatcher.listener.host.analytics;
            AnalyticsListener.EventTime eventTime = analytics.eventTimeFor((MediaPeriodId) analytics.periodTracker.currentPeriod);
            AnalyticsEvent event = new AnalyticsEvent(4);
            event.eventTime = eventTime;
            event.error = (Exception) argument;
            analytics.sendEvent(eventTime, 1014, event);
        }
    }
}
