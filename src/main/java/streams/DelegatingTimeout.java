package streams;

import java.util.concurrent.TimeUnit;

/**
 * A timeout that passes every call on to delegate (like okio's ForwardingTimeout). A response
 * body keeps one around its connection's timeout, so when the body is done the delegate can be
 * swapped for NONE and the connection's own deadline cleared.
 */
public class DelegatingTimeout extends StreamTimeout {

    public StreamTimeout delegate;

    public DelegatingTimeout(StreamTimeout delegate) {
        this.delegate = delegate;
    }

    @Override
    public StreamTimeout timeout(long timeout, TimeUnit unit) {
        return delegate.timeout(timeout, unit);
    }

    @Override
    public long timeoutNanos() {
        return delegate.timeoutNanos();
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public StreamTimeout deadlineNanoTime(long deadlineNanoTime) {
        return delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public StreamTimeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public StreamTimeout clearDeadline() {
        return delegate.clearDeadline();
    }
}
