package extractor;

import androidx.media3.extractor.TrackOutput;

/**
 * Receives what an extractor finds in a media stream: one sink per track, the end of the track
 * list, and the seek index.
 */
public interface ExtractorSink {

    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekIndex seekIndex);
}
