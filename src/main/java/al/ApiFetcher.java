package al;

import app.core.Analytics;
import app.extract.PlaylistParseException;

import media.GenericMultiPlayList;

/**
 * Parser of the media data a page script read from a site's API and handed to the JavaScript
 * bridge (its API handlers, kinds 0 to 5): the page's media JSON becomes its playlists, parsed as
 * app.core.Analytics does; any failure is a PlaylistParseException, which the bridge logs.
 */
public final class ApiFetcher extends Analytics {

    public final int kind;

    public ApiFetcher(int kind) {
        this.kind = kind;
    }

    /** The playlists described by source, the media JSON of the page at url. */
    public GenericMultiPlayList fetch(String url, String source) throws PlaylistParseException {
        return create(url, source);
    }

    @Override
    public PlaylistParseException createException(String message, Exception cause) {
        return new PlaylistParseException(message, cause);
    }
}
