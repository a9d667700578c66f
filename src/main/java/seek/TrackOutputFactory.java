package seek;

import androidx.media3.extractor.ExtractorInput;

import extractor.SeekIndex;

import java.io.IOException;

/**
 * Seeks inside a stream read page by page: read advances towards a pending seek and returns the
 * position to read next (or -1 when nothing is pending), startSeek sets the target and
 * createSeekTable gives the seek index for the stream.
 */
public interface TrackOutputFactory {

    long read(ExtractorInput input) throws IOException;

    SeekIndex createSeekTable();

    void startSeek(long position);
}
