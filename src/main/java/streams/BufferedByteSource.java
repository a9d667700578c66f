package streams;

import java.io.IOException;

/**
 * A ByteSource that reads source in blocks of up to BLOCK_SIZE bytes into its buffer and hands
 * them out from there, like okio's RealBufferedSource. IO errors of the source are rethrown
 * unchanged, though read does not declare them.
 */
public final class BufferedByteSource implements ByteSource {

    /** The most read from source at once. */
    public static final long BLOCK_SIZE = 8192L;

    public final DataBuffer buffer = new DataBuffer();
    public final ByteSource source;
    public boolean closed;

    public BufferedByteSource(ByteSource source) {
        this.source = source;
    }

    /**
     * Moves up to byteCount bytes into sink: what is buffered, or else one block read from source.
     * Returns the number moved, or -1 when source is exhausted.
     */
    @Override
    public long read(DataBuffer sink, long byteCount) {
        if (byteCount < 0L) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        if (closed) {
            throw new IllegalStateException("closed");
        }
        try {
            if (buffer.size() == 0L) {
                long read = source.read(buffer, BLOCK_SIZE);
                if (read == -1L) {
                    return -1L;
                }
            }
            long toRead = Math.min(byteCount, buffer.size());
            buffer.read(sink, toRead);
            return toRead;
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public StreamTimeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        buffer.clear();
        try {
            source.close();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
