/*
 * Collects playlist resolution results for DownloadTask type 0 in two shared atomic flags.
 */
package app.download;

import http.Request;
import com.iheartradio.m3u8.data.MediaPlaylist;
import app.resolver.ResolveListener;
import app.task.TaskCallback;
import app.util3.CommonUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResultHolder implements ResolveListener {
    public AtomicBoolean dynamicFlag;
    public AtomicBoolean existsFlag;

    @Override
    public final void onResolved(Request request, MediaPlaylist mediaRequest, TaskCallback callback) {
        // compareAndSet changes each flag only from its start value, so existsFlag turns true once
        // any playlist has categorized items and dynamicFlag turns false once any is not live.
        existsFlag.compareAndSet(false, CommonUtils.hasCategorizedItems(mediaRequest));
        dynamicFlag.compareAndSet(true, !(mediaRequest.hasPlaylistType() || !mediaRequest.isOngoing()));
    }
}
