package app.media3;

import android.media.MediaFormat;

/**
 * One selected track of a source being joined: its index in the source's MediaExtractor and its
 * format as the extractor reports it.
 */
public final class TrackInfo {
    public final int trackIndex;
    public final MediaFormat format;

    public TrackInfo(int trackIndex, MediaFormat format) {
        this.trackIndex = trackIndex;
        this.format = format;
    }
}
