package choice;

import android.app.Activity;

import java.util.List;

import app.data.NamePair;
import app.dialog3.UrlCallback;
import app.util3.CommonUtils;
import http.Request;

/**
 * Starts the download of the chosen playlist streams under the name confirmed in the
 * change-download-info dialog; a live stream goes to the recording service.
 */
public final class PlaylistDownloadListener implements UrlCallback {

    public final Activity activity;
    public final Request request;
    public final List streams;
    public final boolean live;
    public final NamePair referrer;
    public final int kind;

    public PlaylistDownloadListener(Activity activity, Request request, List streams, boolean live, NamePair referrer, int kind) {
        this.activity = activity;
        this.request = request;
        this.streams = streams;
        this.live = live;
        this.referrer = referrer;
        this.kind = kind;
    }

    @Override
    public void onUrl(String fileName) {
        CommonUtils.startPlaylistDownload(activity, fileName, request, streams, live, referrer);
    }
}
