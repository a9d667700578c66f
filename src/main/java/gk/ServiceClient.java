package gk;

import a3.ActionAdapter;
import com.iheartradio.m3u8.data.MasterPlaylist;
import http.Request;

/**
 * Runs the work for a request's master playlist; the callback hears how it went.
 */
public interface ServiceClient {

    void dispatch(Request request, MasterPlaylist playlist, ActionAdapter callback);
}
