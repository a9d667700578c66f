/*
 * Checked exception that carries a numeric error code and no message.
 */
package app.dash;

public final class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(final int error) {
        this.errorCode = error;
    }
}
