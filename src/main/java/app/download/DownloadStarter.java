package app.download;

import android.app.Activity;

import app.dash.FileTransferTask;
import app.data.NamePair;
import app.fetch.ExecutorPools;
import app.media7.MediaUtils;

import http.Request;

import im.ProxyAwareDownloader;

import pro.ProStatus;

/**
 * Starts a download the user asked for by address (a link the browser offered, the add-download
 * dialog, the web-view dialog). An HLS playlist or a DASH manifest is loaded first, and
 * DownloadCallbacks turns it into the item DownloadActions handles; any other address is handed
 * to DownloadActions as a plain file at once. mode is the DownloadActions mode the item is
 * handled in; source tells which screen started it.
 */
public final class DownloadStarter {

    public final Activity activity;
    public final int mode;
    public final int source;

    public DownloadStarter(Activity activity, int mode, int source) {
        this.activity = activity;
        this.mode = mode;
        this.source = source;
    }

    /** fileName is the name to save under, origin the page (name) and place (value) it came from. */
    public void startDownload(String fileName, Request request, NamePair origin) {
        String url = request.url;
        if (MediaUtils.isM3u8Url(url)) {
            FileTransferTask task = new FileTransferTask(2);
            task.contextRef = new ProStatus(21);
            task.viewRef = request;
            task.itemRef = new DownloadCallbacks(new DownloadActions(activity, mode), activity, fileName, origin);
            task.payload = origin;
            task.executeOnExecutor(ExecutorPools.cachedExecutor, new Void[0]);
        } else if (MediaUtils.isDashUrl(url)) {
            new ProxyAwareDownloader().startDownload(request, new DownloadCallbacks(new DownloadActions(activity, mode), activity, fileName, origin),
                    origin, ExecutorPools.cachedExecutor);
        } else {
            DownloadItemBuilder builder = new DownloadItemBuilder();
            builder.name = fileName;
            builder.url = request;
            builder.headers = origin;
            new DownloadActions(activity, mode).handleMedia(builder.build());
        }
    }
}
