/*
 * Reads a response body with no declared length, passing reads through until the underlying source
 * returns -1. That end sets inputExhausted and releases the job, and later reads return -1 without
 * touching the source.
 */
package http;

import download.DownloadJob;
import kotlin.jvm.internal.Intrinsics;
import streams.DataBuffer;

// Source for a body that ends when the underlying stream is exhausted.
public final class UnknownLengthSource extends AbstractSource {
    public boolean inputExhausted;

    public UnknownLengthSource(DownloadJob job) {
        super(job);
    }

    public void close() {
        if (closed) {
            return;
        }
        // Closing before the end releases the job here, because the body was not read to
        // completion.
        if (!inputExhausted) {
            release();
        }
        closed = true;
    }

    public long read(DataBuffer sink, long byteCount) {
        Intrinsics.checkNotNull(sink, "sink");
        if (byteCount < 0L) {
            throw new IllegalArgumentException(Intrinsics.stringPlus("byteCount < 0: ", byteCount));
        }
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (inputExhausted) {
            return -1L;
        }
        long read = super.read(sink, byteCount);
        if (read == -1L) {
            inputExhausted = true;
            release();
            return -1L;
        }
        return read;
    }
}
