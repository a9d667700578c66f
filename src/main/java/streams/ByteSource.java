package streams;

import java.io.Closeable;
import java.io.IOException;

/**
 * A stream of bytes read into a DataBuffer, like okio's Source: read returns the number of bytes
 * read, or -1 at the end of the stream.
 */
public interface ByteSource extends Closeable {

    /** Reads up to byteCount bytes into sink; -1 once the source is exhausted. */
    long read(DataBuffer sink, long byteCount) throws IOException;

    /** The timeout that governs reads of this source. */
    StreamTimeout timeout();

    @Override
    void close() throws IOException;
}
