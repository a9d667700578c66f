/*
 * Carries the locals of a suspended PlaybackFailure.awaitValue call; resuming stores the delivered
 * value, sets label's sign bit and calls awaitValue again with this frame as its only non-null
 * argument.
 */
package app.coroutine;

import continuations.Resumable;

import frames.SuspendFrame;

import refs.ValueRef;

/** Suspension frame for {@link PlaybackFailure#awaitValue}. */
public final class DirectFrame extends SuspendFrame {

    public int label;
    public Object value;

    public ValueRef job;

    public DirectFrame(Resumable completion) {
        super(completion);
    }

    @Override
    public final Object resumeStep(Object value) {
        this.value = value;
        label |= Integer.MIN_VALUE;
        return PlaybackFailure.awaitValue(null, null, this);
    }
}
