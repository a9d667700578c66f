package app.playlistparser;

import com.iheartradio.m3u8.Encoding;
import com.iheartradio.m3u8.Format;
import com.iheartradio.m3u8.PlaylistParser;

import java.io.InputStream;

import app.playlistmodel.ParsedPlaylist;

/**
 * Parses a playlist stream in the extended M3U (#EXTM3U, HLS) format with open-m3u8.
 */
public final class ExtendedPlaylistParser implements app.parser.PlaylistParser {
    private final InputStream inputStream;

    public ExtendedPlaylistParser(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /** Reads the whole stream as UTF-8; a read or syntax error is thrown unchecked with its cause. */
    @Override
    public ParsedPlaylist parse() {
        try {
            return new ParsedPlaylist(new PlaylistParser(inputStream, Format.EXT_M3U, Encoding.UTF_8).parse());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot parse playlist", e);
        }
    }
}
