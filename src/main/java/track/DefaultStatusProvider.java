package track;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.util.ArrayList;

import app.media3.TrackInfo;

/**
 * Picks the tracks SampleExtractor copies from a source: every audio and video track, in track
 * order (SampleExtractor selects them on the extractor).
 */
public final class DefaultStatusProvider {

    public ArrayList readTracks(MediaExtractor extractor) {
        int count = extractor.getTrackCount();
        ArrayList<TrackInfo> tracks = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && (mime.startsWith("audio/") || mime.startsWith("video/"))) {
                // Only read: the caller (SampleExtractor.openSource) selects the tracks it keeps.
                tracks.add(new TrackInfo(i, format));
            }
        }
        return tracks;
    }
}
