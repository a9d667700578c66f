package util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import streams.ByteSource;
import streams.DataBuffer;
import streams.StreamTimeout;

/**
 * Helpers for the HTTP body sources of the streams package.
 */
public final class StreamUtils {

    /** How long the rest of a body may take to discard before the connection is given up. */
    public static final long DISCARD_TIMEOUT = 100L;

    private StreamUtils() {
    }

    /**
     * Reads and drops what is left of source within {@link #DISCARD_TIMEOUT} (in unit), so its
     * connection can be reused. False when that time ran out or reading failed; the source's
     * deadline is restored either way.
     */
    public static boolean discardRemaining(ByteSource source, TimeUnit unit) {
        StreamTimeout timeout = source.timeout();
        long now = System.nanoTime();
        boolean hadDeadline = timeout.hasDeadline();
        long originalDuration = hadDeadline ? timeout.deadlineNanoTime() - now : Long.MAX_VALUE;
        timeout.deadlineNanoTime(now + Math.min(originalDuration, unit.toNanos(DISCARD_TIMEOUT)));
        try {
            DataBuffer skipBuffer = new DataBuffer();
            while (source.read(skipBuffer, 8192L) != -1L) {
                skipBuffer.clear();
            }
            return true;
        } catch (InterruptedIOException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (hadDeadline) {
                timeout.deadlineNanoTime(now + originalDuration);
            } else {
                timeout.clearDeadline();
            }
        }
    }
}
