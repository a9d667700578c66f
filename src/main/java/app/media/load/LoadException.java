/*
 * Unchecked exception carrying an ErrorCode; LoadTask passes that code on unchanged.
 */
package app.media.load;

public final class LoadException extends RuntimeException {
    public final ErrorCode error;

    public LoadException(ErrorCode errorCode) {
        this.error = errorCode;
    }
}
