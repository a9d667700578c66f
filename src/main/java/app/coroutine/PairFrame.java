/*
 * Carries the state of a suspended FrameCallback.step call on owner: resuming records the input,
 * sets label's sign bit while keeping its lower bits, and re-enters owner.step with a null input
 * and this frame.
 */
package app.coroutine;

import continuations.Resumable;

import frames.SuspendFrame;

/** Suspension frame for {@link FrameCallback#step}. */
public final class PairFrame extends SuspendFrame {

    public final FrameCallback owner;

    public int label;
    public Object input;

    public Object value;
    public FrameCallback next;

    public PairFrame(FrameCallback owner, Resumable completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeStep(Object input) {
        this.input = input;
        label |= Integer.MIN_VALUE;
        return owner.step(null, this);
    }
}
