package app.coroutine;

import frames.SuspendFrame;


import sessions.Session;

/** Suspension frame for {@link FrameInvoker#invoke2}. */
public final class ChainFrame extends SuspendFrame {

    public final FrameInvoker owner;

    public int label;
    public Object input;
    public Session session;
    public AtomicStateHolder state;
    public FrameCallback callback;

    public Object value;
    public FrameInvoker next;

    public ChainFrame(FrameInvoker owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeStep(Object input) {
        this.input = input;
        // Sets the sign bit of label, keeping its other bits.
        label |= Integer.MIN_VALUE;
        // The result of invoke2 is returned, which is COROUTINE_SUSPENDED only if it suspended.
        return owner.invoke2(null, this);
    }
}
