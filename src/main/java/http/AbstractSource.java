/*
 * Forms the base for HTTP response-body sources tied to a DownloadJob. Reads pass through to the
 * job's buffered source. If a read throws IOException, the connection is marked failed and the job
 * released before the exception is rethrown. release ends the body by swapping the forwarding
 * timeout's delegate for StreamTimeout.NONE and clearing the old delegate's deadline and timeout.
 * It also moves the job from state 5 to 6. Subclasses decide when their body ends and call release
 * then.
 */
package http;

import download.DownloadJob;
import kotlin.jvm.internal.Intrinsics;
import net.HttpConnection;
import streams.BufferedByteSource;
import streams.ByteSource;
import streams.DataBuffer;
import streams.DelegatingTimeout;
import streams.StreamTimeout;

import java.io.IOException;

// Base for response body sources; detaches the timeout once the body is done.
public abstract class AbstractSource implements ByteSource {
    public final DelegatingTimeout forwardingTimeout;
    public boolean closed;
    public final DownloadJob downloadJob;

    public AbstractSource(DownloadJob downloadJob) {
        Intrinsics.checkNotNull(downloadJob, "this$0");
        this.downloadJob = downloadJob;
        // The timeout is captured here, so the job's source must already be a BufferedByteSource
        // when the constructor runs.
        StreamTimeout timeout = ((BufferedByteSource) downloadJob.source).source.timeout();
        this.forwardingTimeout = new DelegatingTimeout(timeout);
    }

    @Override
    public final StreamTimeout timeout() {
        return forwardingTimeout;
    }

    @Override
    public long read(DataBuffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNull(sink, "sink");
            try {
                // Lets the IOException handler compile, as read does not declare it.
                if (false) {
                    throw (IOException) null;
                }
                return ((BufferedByteSource) downloadJob.source).read(sink, byteCount);
            } catch (IOException e) {
                ((HttpConnection) downloadJob.connection).markFailed();
                release();
                throw e;
            }
        } catch (Throwable th) {
            // Every throwable, including the rethrown IOException, leaves through rethrow, which
            // keeps its type without a throws clause.
            throw rethrow(th);
        }
    }

    // Moves the job from state 5 to state 6 and detaches the forwarded timeout.
    public final void release() {
        // A second release after state 6 returns at once, so subclasses may call it from both read
        // and close.
        if (downloadJob.state == 6) {
            return;
        }
        if (downloadJob.state != 5) {
            throw new IllegalStateException(Intrinsics.stringPlus("state: ", Integer.valueOf(downloadJob.state)));
        }
        DelegatingTimeout timeout = forwardingTimeout;
        StreamTimeout delegate = timeout.delegate;
        timeout.delegate = StreamTimeout.NONE;
        delegate.clearDeadline();
        delegate.clearTimeout();
        downloadJob.state = 6;
    }

    // Rethrows a checked exception without declaring it.
    protected static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
