/*
 * Carries the locals of a suspended PlaybackFailure.awaitResult call, including stack and job;
 * resuming stores the delivered value, sets label's sign bit and re-enters awaitResult with this
 * frame.
 */
package app.coroutine;

import continuations.Resumable;

import frames.SuspendFrame;

import refs.ValueRef;

import stacks.StackHolder;

/** Suspension frame for {@link PlaybackFailure#awaitResult}. */
public final class ResultFrame extends SuspendFrame {

    public int label;
    public Object value;

    public StackHolder stack;
    public ValueRef job;

    public ResultFrame(Resumable completion) {
        super(completion);
    }

    @Override
    public final Object resumeStep(Object value) {
        this.value = value;
        label |= Integer.MIN_VALUE;
        return PlaybackFailure.awaitResult(null, this);
    }
}
