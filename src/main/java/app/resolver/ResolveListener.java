package app.resolver;

import com.iheartradio.m3u8.data.MediaPlaylist;

import app.task.TaskCallback;
import http.Request;

/**
 * Receives each media playlist resolved for a request while a source is being checked.
 */
public interface ResolveListener {

    void onResolved(Request request, MediaPlaylist playlist, TaskCallback callback);
}
