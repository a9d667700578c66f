package flow;

import coroutine.EmptyExecutionContext;
import coroutine.ExecutionContext;
import continuations.Resumable;

/**
 * Singleton continuation that ignores every result it is resumed with and runs in the empty
 * execution context.
 */
public final class EmptyContinuation implements Resumable {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public final void resumeWith(Object result) {
        // empty
    }

    @Override
    public final ExecutionContext getContext() {
        return EmptyExecutionContext.INSTANCE;
    }
}
