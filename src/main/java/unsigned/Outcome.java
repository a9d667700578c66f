package unsigned;

import kotlin.Result;

/**
 * Reads a boxed kotlin.Result value, as kotlinx-serialization's caches return it.
 */
public final class Outcome {

    private Outcome() {
    }

    /** The failure's exception, or null for a success value. */
    public static Throwable errorOf(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
