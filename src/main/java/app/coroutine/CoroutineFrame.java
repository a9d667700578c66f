package app.coroutine;

import app.ads.bridge.AdBridge;

import flow.CollectorState;

import frames.SuspendFrame;

/** Suspension frame for {@link AdBridge#collect}. */
public final class CoroutineFrame extends SuspendFrame {

    public final AdBridge owner;

    public int label;
    public Object result;

    public CollectorState continuation;

    public CoroutineFrame(AdBridge owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeStep(Object result) {
        this.result = result;
        // Sets the sign bit of label, keeping its other bits, before re-entering collect with this
        // frame and a null collector.
        label |= Integer.MIN_VALUE;
        // The owner's suspending collect; this frame is its continuation.
        return owner.collect(null, (kotlin.coroutines.Continuation) (Object) this);
    }
}
