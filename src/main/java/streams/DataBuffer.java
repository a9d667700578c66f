package streams;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The bytes moving between a source and a sink, like okio's Buffer: appended at the end, read
 * from the front.
 */
public final class DataBuffer {
    private byte[] data = new byte[256];
    private int start;
    private int end;

    public long size() {
        return end - start;
    }

    public DataBuffer write(byte[] source, int offset, int byteCount) {
        ensureRoom(byteCount);
        System.arraycopy(source, offset, data, end, byteCount);
        end += byteCount;
        return this;
    }

    public DataBuffer writeUtf8(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return write(bytes, 0, bytes.length);
    }

    /** The number in lowercase hexadecimal, as a chunked body writes each chunk's size. */
    public DataBuffer writeHexNumber(long value) {
        return writeUtf8(Long.toHexString(value));
    }

    /** Moves byteCount bytes from the front of this buffer to the end of sink. */
    public void read(DataBuffer sink, long byteCount) throws EOFException {
        if (byteCount > size()) {
            throw new EOFException();
        }
        sink.write(data, start, (int) byteCount);
        start += (int) byteCount;
    }

    /** Up to byteCount bytes from the front, removed from the buffer. */
    public byte[] readByteArray(long byteCount) throws EOFException {
        if (byteCount > size()) {
            throw new EOFException();
        }
        byte[] result = Arrays.copyOfRange(data, start, start + (int) byteCount);
        start += (int) byteCount;
        return result;
    }

    public void clear() {
        start = 0;
        end = 0;
    }

    private void ensureRoom(int byteCount) {
        if (end + byteCount <= data.length) {
            return;
        }
        int size = end - start;
        byte[] grown = size + byteCount <= data.length ? data : new byte[Math.max(data.length * 2, size + byteCount)];
        System.arraycopy(data, start, grown, 0, size);
        data = grown;
        start = 0;
        end = size;
    }
}
