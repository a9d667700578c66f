package app.util;

/**
 * Thrown by the ContextUtils checks (requireNotEmpty, requireNonNull, checkTrue) when a value
 * fails its check.
 */
public class ValidationException extends RuntimeException {

    public ValidationException(String message) {
        super(message);
    }
}
