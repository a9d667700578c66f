package app.media2;

/**
 * A track the output container cannot take (the platform muxer refused its format).
 */
public final class UnsupportedFormatException extends RuntimeException {

    public UnsupportedFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
