package frames;

import continuations.Resumable;

import coroutine.ExecutionContext;

import markers.SuspendMarker;

import unsigned.ResultFactory;

/**
 * One suspended step of a suspending call, resumed with the value (or boxed failure) the call it
 * waited for produced. resumeStep runs the step; when it finishes rather than suspending again,
 * its result resumes completion, frame after frame, without growing the stack.
 */
public abstract class SuspendFrame implements Resumable {

    public final Resumable completion;

    protected SuspendFrame(Resumable completion) {
        this.completion = completion;
    }

    /** Continues this step with result; returns its own result or SuspendMarker.COROUTINE_SUSPENDED. */
    public abstract Object resumeStep(Object result);

    @Override
    public ExecutionContext getContext() {
        return completion.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        SuspendFrame frame = this;
        Object value = result;
        while (true) {
            Object outcome;
            try {
                outcome = frame.resumeStep(value);
                if (outcome == SuspendMarker.COROUTINE_SUSPENDED) {
                    return;
                }
            } catch (Throwable exception) {
                outcome = ResultFactory.failure(exception);
            }
            Resumable next = frame.completion;
            if (next instanceof SuspendFrame) {
                frame = (SuspendFrame) next;
                value = outcome;
            } else {
                if (next != null) {
                    next.resumeWith(outcome);
                }
                return;
            }
        }
    }
}
