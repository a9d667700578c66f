/*
 * Reads a response body whose byte count is known, never asking the job's source for more than
 * remains. The job is released as soon as the count reaches zero, including at construction for an
 * empty body. A premature end of stream marks the connection failed and throws ProtocolException.
 * close tries to discard unread bytes before giving up on the connection.
 */
package http;

import download.DownloadJob;
import kotlin.jvm.internal.Intrinsics;
import net.HttpConnection;
import streams.DataBuffer;
import util.StreamUtils;

import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

// Source for a body whose length is known in advance.
public final class FixedLengthSource extends AbstractSource {
    public long bytesRemaining;

    public FixedLengthSource(DownloadJob job, long bytes) {
        super(job);
        this.bytesRemaining = bytes;
        if (bytesRemaining == 0L) {
            release();
        }
    }

    // Unread bytes that cannot be discarded leave the connection unusable.
    public void close() {
        if (closed) {
            return;
        }
        if (bytesRemaining != 0L && !StreamUtils.discardRemaining(this, TimeUnit.MILLISECONDS)) {
            ((HttpConnection) downloadJob.connection).markFailed();
            release();
        }
        // closed is set in every case, whether the discard succeeded or the count was already
        // zero.
        closed = true;
    }

    public long read(DataBuffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNull(sink, "sink");
            if (byteCount < 0L) {
                throw new IllegalArgumentException(Intrinsics.stringPlus("byteCount < 0: ", byteCount));
            }
            if (closed) {
                throw new IllegalStateException("closed");
            }
            if (bytesRemaining == 0L) {
                return -1L;
            }
            // For example, with 100 bytes left and a request for 8192, only 100 are asked for, and
            // a read of 40 leaves 60.
            long read = super.read(sink, Math.min(bytesRemaining, byteCount));
            if (read == -1L) {
                ((HttpConnection) downloadJob.connection).markFailed();
                ProtocolException exception = new ProtocolException("unexpected end of stream");
                release();
                throw exception;
            }
            bytesRemaining -= read;
            if (bytesRemaining == 0L) {
                release();
            }
            return read;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
