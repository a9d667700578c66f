package app.filecopy;

/**
 * Stops a file job for a reason the user should read as is (not enough space, for example); the
 * message is shown instead of an error report.
 */
public final class CancelException extends RuntimeException {
    public CancelException(String message) {
        super(message);
    }
}
