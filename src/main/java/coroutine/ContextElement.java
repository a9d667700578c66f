package coroutine;

/**
 * One element of an {@link ExecutionContext}: itself a context holding just this element, found
 * under its key.
 */
public interface ContextElement extends ExecutionContext {
    ContextKey getKey();
}
