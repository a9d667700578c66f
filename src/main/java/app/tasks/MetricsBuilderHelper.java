/*
 * Static forwarders that copy single values into android.media.metrics builders, which exist from
 * API level 31. TrackChangeEvent.Builder describes one track change and PlaybackMetrics.Builder
 * describes a playback session. Each call changes the passed builder in place, and the caller
 * builds the event once every needed value is set.
 */
package app.tasks;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public abstract class MetricsBuilderHelper {
    
    public static void setTrackHeight(TrackChangeEvent.Builder builder, int height){
        builder.setHeight(height);
    }

    public static void setSampleMimeType(TrackChangeEvent.Builder builder, String mimeType) {
        builder.setSampleMimeType(mimeType);
    }

    public static void setTrackChannelCount(TrackChangeEvent.Builder builder, int channelCount) {
        builder.setChannelCount(channelCount);
    }

    public static void setTrackChangeReason(TrackChangeEvent.Builder builder, int reason) {
        builder.setTrackChangeReason(reason);
    }

    public static void setTrackBitrate(TrackChangeEvent.Builder builder, int bitrate){
        builder.setBitrate(bitrate);
    }

    public static void setTrackCodecName(TrackChangeEvent.Builder builder, String codecName){
        builder.setCodecName(codecName);
    }

    public static void setTrackWidth(TrackChangeEvent.Builder builder, int width){
        builder.setWidth(width);
    }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String mimeType){
        builder.setContainerMimeType(mimeType);
    }

    /**
     * Track state 1 is TrackChangeEvent.TRACK_STATE_ON, which marks the track as now in use. No
     * helper here sets the off state.
     */
    public static void markTrackSelected(TrackChangeEvent.Builder builder) {
        builder.setTrackState(1);
    }

    /**
     * Unlike the void setters, both player methods return the builder, so the fixed name and
     * version can be chained in one expression.
     */
    public static PlaybackMetrics.Builder withPlayerName(PlaybackMetrics.Builder builder) {
        return builder.setPlayerName("AndroidXMedia3");
    }

    /**
     * The version string is a literal and does not read any library constant, so it changes only
     * when this line does.
     */
    public static PlaybackMetrics.Builder withPlayerVersion(PlaybackMetrics.Builder builder) {
        return builder.setPlayerVersion("1.5.1");
    }

    /**
     * Each count setter replaces any earlier value on the builder, so callers pass totals rather
     * than increments.
     */
    public static void setVideoFramesDropped(PlaybackMetrics.Builder builder, int count) {
        builder.setVideoFramesDropped(count);
    }

    public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder, int audioUnderrunCount) {
        builder.setAudioUnderrunCount(audioUnderrunCount);
    }

    public static void setVideoFramesPlayed(PlaybackMetrics.Builder builder, int numFramesPlayed) {
        builder.setVideoFramesPlayed(numFramesPlayed);
    }

    public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }
}
