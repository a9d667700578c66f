package app.data;

import java.util.Arrays;

/**
 * One part of a ranged download, worked by one thread of the transfer engine and kept in the
 * download_parts table so a paused download resumes where each part stopped. The part fetches
 * ranges of rangeLength bytes starting at chunkStart, then moves on by step; position is the next
 * byte to write, so [chunkStart, position) of the current range is on disk. Its row holds download
 * id, part index, range start (chunkStart), range end (position), downloaded, total (rangeLength)
 * and update time. step is not stored: it follows from how the download was split into parts.
 * Equal parts have the same download id and part index.
 */
public final class PartEntry {
    public final long downloadId;
    public final long partIndex;
    public long chunkStart;
    public long position;
    public long downloadedBytes;
    public long rangeLength;
    public long step;
    public long updateTime;

    public PartEntry(long downloadId, long partIndex, long rangeStart, long rangeEnd, long bytesDownloaded, long totalBytes, long updateTime) {
        this.downloadId = downloadId;
        this.partIndex = partIndex;
        this.chunkStart = rangeStart;
        this.position = rangeEnd;
        this.downloadedBytes = bytesDownloaded;
        this.rangeLength = totalBytes;
        this.updateTime = updateTime;
        // Until the layout says otherwise a part works one range after the other.
        this.step = totalBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != PartEntry.class) {
            return false;
        }
        PartEntry other = (PartEntry) obj;
        return downloadId == other.downloadId && partIndex == other.partIndex;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new long[]{downloadId, partIndex});
    }

    @Override
    public String toString() {
        return "PartEntry(downloadId=" + downloadId + ", partIndex=" + partIndex + ", chunkStart=" + chunkStart
                + ", position=" + position + ", downloaded=" + downloadedBytes + ", rangeLength=" + rangeLength
                + ", step=" + step + ")";
    }
}
