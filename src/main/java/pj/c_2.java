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
public final class c_2 extends ActiveDownload {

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

    /** The download id the chosen representations are stored under. */
    public final long h() {
        return downloadId;
    }

    /** Records the error code of a failed manifest load; the download ends as failed in t(). */
    public final synchronized void z(int code) {
        errorCode = code;
        failed = true;
    }

    /**
     * Ends the manifest step: a recorded failure ends the download with its error code, otherwise
     * the transfer may go on; whoever waits for the step is woken.
     */
    public final void t() {
        C.remove(downloadId);
        boolean hasFailed;
        int code;
        synchronized (this) {
            manifestDone = true;
            hasFailed = failed;
            code = errorCode;
            notifyAll();
        }
        if (hasFailed) {
            stop(4, code);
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
