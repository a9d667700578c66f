package app.metrics;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;

import events.Invocable;

/**
 * One analytics event delivered to every AnalyticsListener: kind 1 audio disabled (with the
 * decoder counters), kind 2 audio track initialized (with its configuration), kind 4 audio sink
 * error (with the error), all at eventTime.
 */
public final class AnalyticsEvent implements Invocable {
    public final int kind;
    public AnalyticsListener.EventTime eventTime;
    public DecoderCounters counters;
    public AudioSink.AudioTrackConfig trackConfig;
    public Exception error;

    public AnalyticsEvent(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        if (kind == 1) {
            analyticsListener.onAudioDisabled(eventTime, counters);
        } else if (kind == 2) {
            analyticsListener.onAudioTrackInitialized(eventTime, trackConfig);
        } else if (kind == 4) {
            analyticsListener.onAudioSinkError(eventTime, error);
        }
    }
}
