package coroutine;

/**
 * Identifies one kind of element of an {@link ExecutionContext}; get and without look elements up
 * by it.
 */
public interface ContextKey {
}
