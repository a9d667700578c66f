/*
 * Writes a body to the job's buffered sink using HTTP chunked transfer encoding. Each non-empty
 * write becomes one chunk, and flush forwards to the buffered sink. close appends the final
 * zero-length chunk, detaches the forwarded timeout and sets the job's state to 3. A write after
 * close, or while the buffered sink is closed, throws IllegalStateException.
 */
package http;

import download.DownloadJob;
import kotlin.jvm.internal.Intrinsics;
import streams.BufferedByteSink;
import streams.ByteSink;
import streams.DataBuffer;
import streams.DelegatingTimeout;
import streams.StreamTimeout;

// Writes the body using chunked transfer encoding.
public final class ChunkedSink implements ByteSink {
    public final DelegatingTimeout forwardingTimeout;
    public boolean closed;
    public final DownloadJob downloadJob;

    public ChunkedSink(DownloadJob job) {
        Intrinsics.checkNotNull(job, "this$0");
        this.downloadJob = job;
        this.forwardingTimeout = new DelegatingTimeout(((BufferedByteSink) downloadJob.sink).sink.timeout());
    }

    @Override
    public final StreamTimeout timeout() {
        return forwardingTimeout;
    }

    // Each chunk is its size in hex, CRLF, the data, CRLF.
    @Override
    public final void write(DataBuffer source, long byteCount) {
        Intrinsics.checkNotNull(source, "source");
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // An empty write is skipped, because a zero-size chunk would mark the end of the body.
        if (byteCount == 0L) {
            return;
        }
        BufferedByteSink sinkRef = (BufferedByteSink) downloadJob.sink;
        if (!sinkRef.closed) {
            // For example, 300 bytes give a size line of hexadecimal 12c, followed by CRLF, the
            // 300 bytes and a closing CRLF.
            sinkRef.buffer.writeHexNumber(byteCount);
            sinkRef.emit();
            BufferedByteSink sinkRef2 = (BufferedByteSink) downloadJob.sink;
            sinkRef2.writeString("\r\n");
            sinkRef2.write(source, byteCount);
            sinkRef2.writeString("\r\n");
            return;
        }
        throw new IllegalStateException("closed");
    }

    @Override
    public synchronized void flush() {
        if (closed) {
            return;
        }
        ((BufferedByteSink) downloadJob.sink).flush();
    }

    // Writes the terminating zero-length chunk, detaches the timeout and sets state 3.
    public synchronized void close() {
        // Only the first close writes the terminator and changes state, and later calls do
        // nothing.
        if (!closed) {
            closed = true;
            ((BufferedByteSink) downloadJob.sink).writeString("0\r\n\r\n");
            DelegatingTimeout timeout = forwardingTimeout;
            StreamTimeout delegate = timeout.delegate;
            timeout.delegate = StreamTimeout.NONE;
            delegate.clearDeadline();
            delegate.clearTimeout();
            downloadJob.state = 3;
        }
    }
}
