package app.extract;

/**
 * A site's playlist data could not be turned into media items.
 */
public class PlaylistParseException extends Exception {

    public PlaylistParseException(String message) {
        super(message);
    }

    /** For a failure while parsing the playlist of url. */
    public PlaylistParseException(String url, Throwable cause) {
        super("Cannot parse playlist of " + url, cause);
    }
}
