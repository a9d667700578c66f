package app.parser;

import app.playlistmodel.ParsedPlaylist;

/**
 * Reads one playlist from the stream it was made with (the extended HLS form or the basic M3U
 * form).
 */
public interface PlaylistParser {
    ParsedPlaylist parse();
}
