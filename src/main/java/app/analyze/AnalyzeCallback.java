package app.analyze;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;

import app.data.NamePair;
import http.Request;

/**
 * Receives a loaded m3u8 playlist: a master playlist with its variants, a media playlist with its
 * segments, or the error.
 */
public interface AnalyzeCallback {

    void onPrimary(Request request, MasterPlaylist playlist, NamePair namePair);

    void onSecondary(Request request, MediaPlaylist playlist, NamePair namePair);

    void onError(Request request, AnalyzeError error);
}
