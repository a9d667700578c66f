package app.coroutine;

import app.core2.MultiTypeHelper;

import frames.SuspendFrame;

/** Suspension frame for {@link MultiTypeHelper#collect}. */
public final class ValueFrame extends SuspendFrame {

    public final MultiTypeHelper owner;

    public int label;
    public Object value;

    public MultiTypeHelper target;
    public FrameCallback next;

    public ValueFrame(MultiTypeHelper owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeStep(Object value) {
        this.value = value;
        // Sets the sign bit of label, keeping its other bits, before re-entering collect with this
        // frame and a null collector.
        label |= Integer.MIN_VALUE;
        // The owner's suspending collect; this frame is its continuation.
        return owner.collect(null, (kotlin.coroutines.Continuation) (Object) this);
    }
}
