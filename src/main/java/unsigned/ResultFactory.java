package unsigned;

import kotlin.ResultKt;

/**
 * Builds boxed kotlin.Result values for resumeWith.
 */
public final class ResultFactory {

    private ResultFactory() {
    }

    /** A failed result carrying exception. */
    public static Object failure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }
}
