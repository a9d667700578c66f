package app.dash;

import androidx.media3.common.MimeTypes;

/**
 * One stream (representation) of a DASH manifest as the stream dialogs offer it: its download
 * identity and format (the DashPlaylistInfo a chosen stream is started with) plus what the
 * dialogs show and pick by. -1 marks an unknown number.
 */
public class TrackId extends DashPlaylistInfo {

    /** The manifest's label of the stream, or null. */
    public final String label;
    /** The title the manifest gives the stream's content, or null. */
    public final String title;
    /** Selection priority of the stream's adaptation set, lower first; -1 when not given. */
    public final int priority;
    /** Position of the stream in its adaptation set; -1 when unknown. */
    public final int mediaIndex;
    /** Whether the manifest marks the stream's adaptation set as the default (main) one. */
    public final boolean defaultTrack;
    /** Whether the stream's codecs are ones the app can download and play. */
    public final boolean enabled;

    public TrackId(int trackIndex, String representationId, String mimeType, String codecs, int bandwidth,
                   int width, int height, int frameRate, int sampleRate, String label, String title,
                   int priority, int mediaIndex, boolean defaultTrack, boolean enabled) {
        super(trackIndex, representationId, mimeType, codecs, bandwidth, width, height, frameRate, sampleRate);
        this.label = label;
        this.title = title;
        this.priority = priority;
        this.mediaIndex = mediaIndex;
        this.defaultTrack = defaultTrack;
        this.enabled = enabled;
    }

    public boolean isVideo() {
        return MimeTypes.isVideo(mimeType) || MimeTypes.getVideoMediaMimeType(codecs) != null && !MimeTypes.isAudio(mimeType);
    }

    public boolean isAudio() {
        return MimeTypes.isAudio(mimeType) || !isVideo() && MimeTypes.getAudioMediaMimeType(codecs) != null;
    }

    /** Whether the stream's picture height is known. */
    public boolean hasResolution() {
        return height > 0;
    }

    public boolean isDefault() {
        return defaultTrack;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
