package app.analyze;

import app.playlistmodel.ParsedPlaylist;
import http.Request;

/**
 * The outcome of loading one m3u8 playlist: either the parsed playlist or the error, never both.
 */
public final class AnalyzeResult {
    public final Request request;
    public final ParsedPlaylist playlist;
    public final AnalyzeError error;

    public AnalyzeResult(Request request, ParsedPlaylist playlist, AnalyzeError error) {
        this.request = request;
        this.playlist = playlist;
        this.error = error;
    }
}
