/*
 * Checked exception that carries an integer error code and a detail string along with the message;
 * the shorter constructors fill in empty strings.
 */
package errors;

public final class StreamException extends Exception {

    public final int errorCode;
    public final String detail;

    public StreamException(int errorCode) {
        this("", errorCode);
    }

    public StreamException(String message, int errorCode) {
        this(message, errorCode, "");
    }

    /**
     * The error code is fixed at 1002 and the HTTP status becomes the detail as decimal text, so
     * 404 gives "404".
     */
    public StreamException(String message, int httpStatus, int i) {
        this(message, 1002, Integer.toString(httpStatus));
    }

    public StreamException(String message, int errorCode, String detail) {
        super(message);
        this.errorCode = errorCode;
        this.detail = detail;
    }
}
