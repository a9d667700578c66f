/*
 * Execution context that carries a Throwable next to a wrapped context. Every lookup, combine,
 * removal and fold goes straight to the wrapped context, so the exception is extra data and
 * changes none of those results.
 */
package flow;

import app.callbacks.BinaryFunction;

import coroutine.ContextElement;
import coroutine.ContextKey;
import coroutine.ExecutionContext;

public final class ExceptionContext implements ExecutionContext {
    public final ExecutionContext context;
    public final Throwable exception;

    public ExceptionContext(Throwable throwable, ExecutionContext owner) {
        this.exception = throwable;
        this.context = owner;
    }

    @Override
    public final ExecutionContext without(ContextKey key) {
        // Returns the wrapped context's result, so the outcome no longer includes this wrapper or
        // its exception.
        return context.without(key);
    }

    @Override
    public final ExecutionContext plus(ExecutionContext other) {
        return context.plus(other);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return context.get(key);
    }

    @Override
    public final Object fold(Object initial, BinaryFunction operation) {
        return context.fold(initial, operation);
    }
}
