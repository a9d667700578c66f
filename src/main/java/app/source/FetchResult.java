package app.source;

import androidx.media3.exoplayer.source.TrackGroupArray;

/**
 * One fetched source of a StreamAssembler: its track groups, known once it is prepared.
 */
public class FetchResult {
    public TrackGroupArray tracks;

    /** The tracks may be read only after the source was prepared. */
    public void ensureReady() {
        if (this.tracks == null) {
            throw new IllegalStateException("Source is not prepared");
        }
    }
}
