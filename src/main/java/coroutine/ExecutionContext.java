package coroutine;

import app.callbacks.BinaryFunction;

/**
 * The context a suspended computation runs in: a set of elements, each found by its key.
 */
public interface ExecutionContext {

    /** The element stored under key, or null when there is none. */
    ContextElement get(ContextKey key);

    /** Combines initial with every element, left to right, through operation. */
    Object fold(Object initial, BinaryFunction operation);

    /** This context with the elements of other added; other's elements replace equal keys. */
    ExecutionContext plus(ExecutionContext other);

    /** This context without the element stored under key. */
    ExecutionContext without(ContextKey key);
}
