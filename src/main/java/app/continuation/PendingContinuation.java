package app.continuation;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A cancellable suspension point: getResult() either returns the value at once or the
 * COROUTINE_SUSPENDED marker, and the caller's continuation is resumed later by resume,
 * resumeWithException or cancel, whichever comes first.
 */
public final class PendingContinuation {
    private final CancellableContinuationImpl impl;

    /** resumeMode 1 is kotlinx's MODE_CANCELLABLE; delegate is the intercepted caller. */
    public PendingContinuation(int resumeMode, Continuation delegate) {
        this.impl = new CancellableContinuationImpl(delegate, resumeMode);
    }

    /** Ties the continuation to the caller's Job, so cancelling the job cancels the wait. */
    public void initCancellability() {
        impl.initCancellability();
    }

    /** The value if already resumed, else the COROUTINE_SUSPENDED marker; rethrows a failure. */
    public Object getResult() {
        return impl.getResult();
    }

    public void resume(Object value) {
        impl.resumeWith(value);
    }

    public void resumeWithException(Throwable exception) {
        impl.resumeWith(ResultKt.createFailure(exception));
    }

    public boolean cancel(Throwable cause) {
        return impl.cancel(cause);
    }
}
