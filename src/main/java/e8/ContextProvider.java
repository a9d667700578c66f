package e8;

/**
 * Type marker TypedHolder carries; no caller reaches a TypedHolder through it.
 */
public interface ContextProvider {
}
