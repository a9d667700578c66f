package streams;

import java.io.IOException;

/**
 * A ByteSink that collects writes in its buffer and passes them on to sink in whole blocks of
 * BLOCK_SIZE bytes, like okio's RealBufferedSink. flush and close pass on what is left. IO errors
 * of the sink are rethrown unchanged, though no method declares them.
 */
public final class BufferedByteSink implements ByteSink {

    /** emit passes on whole blocks of this many bytes and keeps the rest buffered. */
    public static final long BLOCK_SIZE = 8192L;

    public final DataBuffer buffer = new DataBuffer();
    public final ByteSink sink;
    public boolean closed;

    public BufferedByteSink(ByteSink sink) {
        this.sink = sink;
    }

    @Override
    public void write(DataBuffer source, long byteCount) {
        checkOpen();
        try {
            source.read(buffer, byteCount);
        } catch (IOException e) {
            throw rethrow(e);
        }
        emit();
    }

    /** Buffers text as UTF-8. */
    public BufferedByteSink writeString(String text) {
        checkOpen();
        buffer.writeUtf8(text);
        emit();
        return this;
    }

    /** Passes the buffer's whole blocks on to sink. */
    public BufferedByteSink emit() {
        checkOpen();
        long complete = buffer.size() - buffer.size() % BLOCK_SIZE;
        if (complete > 0L) {
            try {
                sink.write(buffer, complete);
            } catch (IOException e) {
                throw rethrow(e);
            }
        }
        return this;
    }

    @Override
    public void flush() {
        checkOpen();
        try {
            if (buffer.size() > 0L) {
                sink.write(buffer, buffer.size());
            }
            sink.flush();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    @Override
    public StreamTimeout timeout() {
        return sink.timeout();
    }

    /** Writes what is left, then closes sink; the sink is closed even when that write fails. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        Throwable failure = null;
        try {
            if (buffer.size() > 0L) {
                sink.write(buffer, buffer.size());
            }
        } catch (Throwable e) {
            failure = e;
        }
        try {
            sink.close();
        } catch (Throwable e) {
            if (failure == null) {
                failure = e;
            }
        }
        closed = true;
        if (failure != null) {
            throw rethrow(failure);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
