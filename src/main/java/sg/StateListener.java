package sg;

import app.data.NamePair;
import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;
import http.Request;

/**
 * Told how the loading of a request's playlist went: a report (failure), a master playlist or a
 * media playlist.
 */
public interface StateListener {

    void handleRequest(Request request, ReportData reportData);

    void dispatchTask(Request request, MasterPlaylist playlist, NamePair namePair);

    void checkSource(Request request, MediaPlaylist playlist, NamePair namePair);
}
