package app.coroutine;

import continuations.Resumable;

import frames.SuspendFrame;

/** Suspension frame for {@link TerminalCallback#step}. */
public final class TerminalFrame extends SuspendFrame {

    public final TerminalCallback owner;

    public int label;
    public Object value;

    public TerminalCallback next;

    public TerminalFrame(TerminalCallback owner, Resumable completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeStep(Object value) {
        this.value = value;
        // Sets the sign bit of label, keeping its other bits, then re-enters step with this frame
        // and null input.
        label |= Integer.MIN_VALUE;
        return owner.step(null, this);
    }
}
