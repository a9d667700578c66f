package pj;

import androidx.media3.exoplayer.dash.manifest.DashManifest;

import app.dash.TaskBundle;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The active download of an MPEG-DASH stream. Before its segments can be fetched the manifest is
 * loaded; AdBridge's manifest listener then hands the download the loaded manifest with the
 * representations chosen for it (D, then t), or the error code of the failed load (z, then t), or
 * the exception that stopped the planning (M).
 */
public final class c_2 extends DefaultActiveDownload {

    /** The DASH downloads whose manifest step has not ended yet, by download id. */
    public static final ConcurrentHashMap<Long, c_2> C = new ConcurrentHashMap<>();

    /** The loaded manifest. */
    public DashManifest manifest;
    /** The representations stored for this download, the segments are planned from them. */
    public ArrayList representations;
    /** Whether the manifest step has ended, successfully or not. */
    public boolean manifestDone;

    /** Plans the download from the loaded manifest and the representations chosen for it. */
    public static void D(c_2 download, TaskBundle result, ArrayList chosen) {
        synchronized (download) {
            download.manifest = result.source;
            download.representations = chosen != null ? chosen : new ArrayList();
            download.source = result.request;
        }
    }

    /**
     * The manifest step, on the download's worker thread: the manifest of the download's request
     * is loaded by the app's downloader (its result arrives on the main thread through AdBridge's
     * manifest listener), and this waits until the step has ended or the download was stopped.
     * True when the manifest and the representations are there.
     */
    public final boolean loadManifest() throws InterruptedException {
        synchronized (this) {
            manifestDone = false;
        }
        C.put(downloadId, this);
        new im.ProxyAwareDownloader().startDownload(source, new app.ads.bridge.AdBridge(this, 0), new app.data.NamePair(),
                app.fetch.ExecutorPools.cachedExecutor);
        synchronized (this) {
            while (!manifestDone && !cancelled) {
                wait(100L);
            }
            return manifestDone && !failed && manifest != null;
        }
    }

    /** The download id the chosen representations are stored under. */
    public final long h() {
        return downloadId;
    }

    /**
     * Records the error code of a failed manifest load; after t(), loadManifest returns false and
     * PlaylistDownload ends the download as failed with it.
     */
    public final synchronized void z(int code) {
        errorCode = code;
        failed = true;
    }

    /**
     * Ends the manifest step and wakes the worker waiting in loadManifest: after a recorded
     * failure it sets the error code that the download ends with (an exception without a code
     * gives 2010, a malformed manifest), otherwise the transfer goes on.
     */
    public final void t() {
        C.remove(downloadId);
        synchronized (this) {
            manifestDone = true;
            if (failed && errorCode == 0) {
                errorCode = 2010;
            }
            notifyAll();
        }
    }

    /** Ends the manifest step with the exception that stopped it. */
    public final void M(Exception error) {
        synchronized (this) {
            lastError = String.valueOf(error);
            failed = true;
        }
        t();
    }
}
