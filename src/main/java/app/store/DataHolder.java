package app.store;

import app.coroutine.FrameInvoker;
import app.transform.TransformStep;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.ArrayDeque;

/**
 * Keeps one value in memory. data hands the current value to a collector; runInTransaction
 * replaces the value with what a transform step returns for it, one update at a time.
 */
public class DataHolder {
    private final Object lock = new Object();
    private Object value;
    private boolean busy;
    private final ArrayDeque<Runnable> waiting = new ArrayDeque<>();

    /**
     * The flow of the held value: each collection receives the value current at that moment.
     */
    public final FrameInvoker data = (collector, frame) -> collector.step(current(), frame);

    public DataHolder(Object initialValue) {
        this.value = initialValue;
    }

    public Object current() {
        synchronized (lock) {
            return value;
        }
    }

    /**
     * Runs the step on the current value and keeps its result. When the step suspends, the value
     * is replaced once it resumes with a result (a failure keeps the old value) and the result is
     * passed on to continuation.
     */
    public Object runInTransaction(TransformStep step, Continuation continuation) {
        synchronized (lock) {
            if (busy) {
                waiting.add(() -> {
                    try {
                        Object r = runInTransaction(step, continuation);
                        if (r != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                            continuation.resumeWith(r);
                        }
                    } catch (RuntimeException | Error e) {
                        continuation.resumeWith(new Result.Failure(e));
                    }
                });
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
            busy = true;
        }
        Continuation storing = new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                if (!(result instanceof Result.Failure)) {
                    synchronized (lock) {
                        value = result;
                    }
                }
                finish();
                continuation.resumeWith(result);
            }
        };
        Object updated;
        try {
            updated = step.invoke(current(), storing);
        } catch (RuntimeException | Error e) {
            finish();
            throw e;
        }
        if (updated != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            synchronized (lock) {
                value = updated;
            }
            finish();
        }
        return updated;
    }

    private void finish() {
        Runnable next;
        synchronized (lock) {
            busy = false;
            next = waiting.poll();
        }
        if (next != null) {
            next.run();
        }
    }
}
