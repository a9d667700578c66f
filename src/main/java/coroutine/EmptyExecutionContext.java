package coroutine;

import app.callbacks.BinaryFunction;

/**
 * The context without elements: nothing is found in it, removing leaves it empty, adding gives
 * the other context and folding returns the initial value.
 */
public final class EmptyExecutionContext implements ExecutionContext {

    public static final EmptyExecutionContext INSTANCE = new EmptyExecutionContext();

    private EmptyExecutionContext() {
    }

    @Override
    public ExecutionContext without(ContextKey key) {
        return this;
    }

    @Override
    public ExecutionContext plus(ExecutionContext other) {
        return other;
    }

    @Override
    public ContextElement get(ContextKey key) {
        return null;
    }

    @Override
    public Object fold(Object initial, BinaryFunction operation) {
        return initial;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
