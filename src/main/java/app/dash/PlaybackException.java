/*
 * Unchecked exception that carries a PlaybackError and no message.
 */
package app.dash;

public final class PlaybackException extends RuntimeException {
    public final PlaybackError error;

    public PlaybackException(final PlaybackError error) {
        this.error = error;
    }
}
