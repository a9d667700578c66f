package streams;

import java.util.concurrent.TimeUnit;

/**
 * How long a stream operation may wait, like okio's Timeout: an optional deadline (an absolute
 * System.nanoTime value) and a per-operation timeout. NONE has neither and ignores changes.
 */
public class StreamTimeout {
    public static final StreamTimeout NONE = new StreamTimeout() {
        @Override
        public StreamTimeout timeout(long timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public StreamTimeout deadlineNanoTime(long deadlineNanoTime) {
            return this;
        }
    };

    private boolean hasDeadline;
    private long deadlineNanoTime;
    private long timeoutNanos;

    /** Each operation may wait this long; 0 means no limit. */
    public StreamTimeout timeout(long timeout, TimeUnit unit) {
        if (timeout < 0L) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        this.timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public long timeoutNanos() {
        return timeoutNanos;
    }

    public boolean hasDeadline() {
        return hasDeadline;
    }

    public long deadlineNanoTime() {
        if (!hasDeadline) {
            throw new IllegalStateException("No deadline");
        }
        return deadlineNanoTime;
    }

    public StreamTimeout deadlineNanoTime(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    public StreamTimeout clearTimeout() {
        this.timeoutNanos = 0L;
        return this;
    }

    public StreamTimeout clearDeadline() {
        this.hasDeadline = false;
        return this;
    }
}
