package app.multi;

import com.iheartradio.m3u8.Encoding;
import com.iheartradio.m3u8.Format;
import com.iheartradio.m3u8.ParsingMode;
import com.iheartradio.m3u8.PlaylistParser;
import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.Playlist;
import com.iheartradio.m3u8.data.PlaylistData;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import actions.ActionRunner;
import app.analytics.AnalyticsReporter;
import app.convert.ConvertTask;
import app.http.HttpResponse;
import media.MediaFile;
import app.network.DefaultHttpCall;
import app.resolver.ResolveListener;
import app.task.TaskCallback;
import http.Request;

/**
 * Three small jobs, told apart by how the instance is made:
 * <ul>
 * <li>from a path or File: delete() removes that file, or that directory with everything in it;</li>
 * <li>kind 21, from an owner: request() loads every variant of an HLS master playlist on a pool
 * and hands each media playlist to a ResolveListener, while its owner still wants them;
 * awaitResult() waits for them, at most a given time;</li>
 * <li>kind 23, from a ConvertTask and the item it converts: onSizeChanged(current, total) reports
 * the item's progress to the task.</li>
 * </ul>
 * lastState is the last state a view-update task sent (app.ui.tasks).
 */
public final class DownloadFileDeleter {
    public final int kind;
    public final Object owner;
    public final Object item;
    public final boolean flag;
    public final File file;

    /** The props a mode-1 hierarchy update sent last; null when none was sent. */
    public Object lastState;

    private CountDownLatch pending = new CountDownLatch(0);

    public DownloadFileDeleter(String path) {
        this(new File(path));
    }

    public DownloadFileDeleter(File file) {
        this.kind = 0;
        this.owner = null;
        this.item = null;
        this.flag = false;
        this.file = file;
    }

    public DownloadFileDeleter(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = null;
        this.flag = false;
        this.file = null;
    }

    public DownloadFileDeleter(int kind, Object owner, Object item, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.flag = flag;
        this.file = null;
    }

    /** Deletes the file, or the directory and its whole content; false when something is left. */
    public boolean delete() {
        return deleteTree(this.file);
    }

    private static boolean deleteTree(File target) {
        if (target == null || !target.exists()) {
            return true;
        }
        boolean ok = true;
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteTree(child);
                }
            }
        }
        return target.delete() && ok;
    }

    /**
     * Kind 21: loads each variant of the master playlist (addresses resolved against the master's,
     * with its headers) on the executor and passes every parsed media playlist to listener.
     */
    public void request(final Request masterRequest, MasterPlaylist master, Executor executor, final ResolveListener listener) {
        List<PlaylistData> variants = master.getPlaylists();
        this.pending = new CountDownLatch(variants.size());
        for (final PlaylistData variant : variants) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!hasPending(DownloadFileDeleter.this)) {
                            return;
                        }
                        String url = new URL(new URL(masterRequest.url), variant.getUri()).toString();
                        Request variantRequest = new Request(url, masterRequest);
                        Playlist playlist = load(variantRequest);
                        if (playlist != null && playlist.hasMediaPlaylist() && hasPending(DownloadFileDeleter.this)) {
                            listener.onResolved(variantRequest, playlist.getMediaPlaylist(),
                                    owner instanceof TaskCallback ? (TaskCallback) owner : null);
                        }
                    } catch (Exception e) {
                        AnalyticsReporter.logError(e);
                    } finally {
                        release(DownloadFileDeleter.this);
                    }
                }
            });
        }
    }

    private static Playlist load(Request request) throws Exception {
        DefaultHttpCall call = new DefaultHttpCall();
        call.setRequest(request);
        HttpResponse response = call.execute();
        if (response.statusCode() != 200) {
            androidx.media3.common.util.Util.closeQuietly(response.body());
            return null;
        }
        try (InputStream body = response.body()) {
            return new PlaylistParser(body, Format.EXT_M3U, Encoding.UTF_8, ParsingMode.LENIENT).parse();
        }
    }

    /** Waits until every variant was handled, or timeoutMillis passed. */
    public void awaitResult(long timeoutMillis) {
        try {
            this.pending.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether results are still awaited: variants are left and the owner still wants them. */
    public static boolean hasPending(DownloadFileDeleter deleter) {
        if (deleter.pending.getCount() == 0) {
            return false;
        }
        Object owner = deleter.owner;
        if (owner instanceof ActionRunner) {
            return ((ActionRunner) owner).isActive();
        }
        if (owner instanceof TaskCallback) {
            return ((TaskCallback) owner).isActive();
        }
        return true;
    }

    /** One variant is done, whatever its outcome. */
    public static void release(DownloadFileDeleter deleter) {
        deleter.pending.countDown();
    }

    /** Kind 23: the item's progress as the muxer reports it. */
    public void onSizeChanged(int current, int total) {
        ((ConvertTask) this.owner).publishItemProgress((MediaFile) this.item, current, total);
    }
}
