package app.coroutine;

import app.ads.bridge.AdBridge;

import flow.CollectorState;

import frames.SuspendFrame;

/** Suspension frame for {@link AdBridge#invoke2}. */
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
        // Sets the sign bit of label, keeping its other bits, before re-entering invoke2 with this
        // frame and a null callback.
        label |= Integer.MIN_VALUE;
        return owner.invoke2(null, this);
    }
}
