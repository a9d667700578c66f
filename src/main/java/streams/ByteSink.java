package streams;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * A stream of bytes written from a DataBuffer, like okio's Sink: the counterpart of ByteSource.
 */
public interface ByteSink extends Closeable, Flushable {

    /** Removes byteCount bytes from the front of source and writes them. */
    void write(DataBuffer source, long byteCount) throws IOException;

    /** Pushes every buffered byte to its destination. */
    @Override
    void flush() throws IOException;

    /** The timeout that governs writes to this sink. */
    StreamTimeout timeout();

    /** Flushes and releases the sink; writing afterwards fails. */
    @Override
    void close() throws IOException;
}
