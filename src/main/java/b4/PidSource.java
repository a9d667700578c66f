package b4;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.SectionPayloadReader;
import androidx.media3.extractor.ts.TsPayloadReader;

/**
 * Reads the program map table sent on one PID (media3's TsExtractor PmtReader role): records the
 * stream type of each elementary stream of the program in the demuxer and, outside HLS, stops
 * listening on the PID and counts the table as read.
 */
public final class PidSource implements SectionPayloadReader {

    public final TsDemuxer demuxer;
    public final int pid;
    private final ParsableBitArray scratch = new ParsableBitArray(new byte[5]);

    public PidSource(TsDemuxer demuxer, int pid) {
        this.demuxer = demuxer;
        this.pid = pid;
    }

    @Override
    public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        // The table's readers are created by the demuxer; nothing to set up here.
    }

    @Override
    public void consume(ParsableByteArray data) {
        // Table id 2 is a program map section; anything else on this PID is ignored.
        if (data.readUnsignedByte() != 0x02) {
            return;
        }
        // Section length, program number, version and the two section numbers.
        data.skipBytes(7);
        data.readBytes(scratch, 2);
        scratch.skipBits(3);
        demuxer.pcrPid = scratch.readBits(13);
        data.readBytes(scratch, 2);
        scratch.skipBits(4);
        data.skipBytes(scratch.readBits(12));
        // Each elementary stream: type (8), reserved (3), PID (13), reserved (4), info length (12).
        while (data.bytesLeft() >= 5) {
            data.readBytes(scratch, 5);
            int streamType = scratch.readBits(8);
            scratch.skipBits(3);
            int elementaryPid = scratch.readBits(13);
            scratch.skipBits(4);
            int infoLength = scratch.readBits(12);
            data.skipBytes(Math.min(infoLength, data.bytesLeft()));
            demuxer.streamTypes.put(elementaryPid, streamType);
        }
        if (demuxer.state != TsDemuxer.MODE_HLS) {
            demuxer.pids.remove(pid);
            demuxer.trackCount = demuxer.state == TsDemuxer.MODE_SINGLE_PMT ? 0 : demuxer.trackCount - 1;
            if (demuxer.trackCount == 0) {
                demuxer.tracksEnded = true;
            }
        }
    }
}
