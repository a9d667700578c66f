package app.transform;

import app.callbacks.BinaryFunction;

import kotlin.coroutines.Continuation;

/**
 * One update of a data store: applies transform to the current value. completion is the
 * continuation the step was created for (null for the first run).
 */
public final class TransformStep implements BinaryFunction {
    public final BinaryFunction transform;
    public final Continuation completion;

    public TransformStep(BinaryFunction transform, Continuation completion) {
        this.transform = transform;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return transform.invoke(value, continuation);
    }
}
