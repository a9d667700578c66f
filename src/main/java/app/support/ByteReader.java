package app.support;

import java.io.IOException;

/**
 * Reads an image header from a stream byte by byte (the role of the reader Glide's
 * DefaultImageHeaderParser reads headers through); ObjectWrapper wrapping an InputStream is one.
 */
public interface ByteReader {

    /** The next byte as an unsigned value. */
    short readByte() throws IOException;

    /** The next two bytes as a big-endian unsigned value. */
    int readUnsignedShort() throws IOException;

    /** Skips up to count bytes; returns how many were skipped. */
    long skip(long count) throws IOException;

    /** Reads up to length bytes into buffer; returns how many were read. */
    int readFully(int length, byte[] buffer) throws IOException;
}
