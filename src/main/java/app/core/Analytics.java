package app.core;

import app.extract.PlaylistParseException;
import app.media7.MediaUtils;

import media.GenericMultiPlayList;

/**
 * Base of the page-data parsers the JavaScript bridge hands a site's media description to: the
 * JSON document (media definitions, HLS definitions, title, image) becomes the page's playlists,
 * parsed the way MediaUtils.parsePlaylist does; every failure is reported through the
 * subclass's createException.
 */
public abstract class Analytics {

    public abstract PlaylistParseException createException(String message, Exception cause);

    /** The playlists described by source, the media JSON of the page at url. */
    public GenericMultiPlayList create(String url, String source) throws PlaylistParseException {
        final Analytics owner = this;
        MediaUtils parser = new MediaUtils() {
            @Override
            public void onStateChanged(int newState) {
                // Not a player: no state to follow.
            }

            @Override
            public void onBufferUpdate(int newState) {
                // Not a player: no buffer to follow.
            }

            @Override
            public PlaylistParseException createError(String message) {
                return owner.createException(message, null);
            }

            @Override
            public PlaylistParseException wrapError(String failedUrl, Exception exception) {
                return owner.createException(failedUrl, exception);
            }

            @Override
            public void release() {
                // Holds nothing.
            }
        };
        return parser.parsePlaylist(url, source);
    }
}
