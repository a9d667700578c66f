package a3;

import app.data.NamePair;
import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;
import http.Request;
import sg.ReportData;
import sg.StateListener;

/**
 * Hands the results of a dispatched playlist task back to the listener that dispatched it (the
 * target); kind tells who built the adapter (23: TypedHolder's playlist callback).
 */
public final class ActionAdapter implements StateListener {

    public final StateListener target;
    public final int kind;

    public ActionAdapter(StateListener target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleRequest(Request request, ReportData reportData) {
        target.handleRequest(request, reportData);
    }

    @Override
    public void dispatchTask(Request request, MasterPlaylist playlist, NamePair namePair) {
        target.dispatchTask(request, playlist, namePair);
    }

    @Override
    public void checkSource(Request request, MediaPlaylist playlist, NamePair namePair) {
        target.checkSource(request, playlist, namePair);
    }
}
