package media.bytes;

import android.media.MediaDataSource;

/**
 * Presents two byte arrays as one continuous stream. The second array starts right after the last
 * byte of the first.
 */
public final class TwoPartMediaDataSource extends MediaDataSource {

    private final byte[] firstBytes;
    private final byte[] secondBytes;

    public TwoPartMediaDataSource(byte[] firstSequence, byte[] secondSequence) {
        this.firstBytes = firstSequence;
        this.secondBytes = secondSequence;
    }

    @Override
    public int readAt(long position, byte[] buffer, int start, int limit) {
        if (position >= getSize()) {
            return -1;
        }
        int readCount = 0;

        if (position < firstBytes.length) {
            while (limit > 0 && position < firstBytes.length) {
                buffer[start] = firstBytes[(int) position];
                ++position;
                ++start;
                --limit;
                ++readCount;
            }
        }

        // Reading continues into the second array once the first is used up. For example, with a
        // 4-byte first part, position 6 reads secondBytes[2]. Past both arrays nothing is copied
        // and -1 is returned.
        while (limit > 0 && position - firstBytes.length < secondBytes.length) {
            buffer[start] = secondBytes[(int) (position - firstBytes.length)];
            ++position;
            ++start;
            --limit;
            ++readCount;
        }

        return readCount;
    }

    @Override
    public long getSize() {
        return firstBytes.length + secondBytes.length;
    }

    @Override
    public void close() {}
}
