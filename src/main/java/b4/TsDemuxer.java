package b4;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.media3.extractor.ts.TsPayloadReader;

/**
 * The state an MPEG-TS demuxer keeps while it reads the program tables (media3's TsExtractor
 * keeps the same privately): the reader of each PID, the stream type of each elementary stream,
 * and how many program map tables are still to be read.
 */
public final class TsDemuxer {

    /** Several programs: every program map table is read. */
    public static final int MODE_MULTI_PMT = 0;
    /** One program: the first program map table ends the track list. */
    public static final int MODE_SINGLE_PMT = 1;
    /** HLS segments: the tables are kept, every segment carries them again. */
    public static final int MODE_HLS = 2;

    public final int state;
    /** The reader of each PID (PID 0 reads the program association table). */
    public final SparseArray<TsPayloadReader> pids = new SparseArray<>();
    /** Stream type of each elementary stream PID found in a program map table. */
    public final SparseIntArray streamTypes = new SparseIntArray();
    /** Program map tables registered and not read yet. */
    public int trackCount;
    /** PID of the program clock reference of the last program read. */
    public int pcrPid;
    /** Whether every program map table has been read. */
    public boolean tracksEnded;

    public TsDemuxer(int state) {
        this.state = state;
    }
}
