/*
 * Base for background fetch tasks that belong to a ResourceLoader, which is held only weakly so a
 * discarded loader can still be garbage collected. fetch turns a parsed HLS playlist into a
 * LoadResult. A master playlist is handed to a parser that works on a thread pool and fills shared
 * sets. A media playlist is scanned for URLs directly. loadDescriptor does the same job for a DASH
 * manifest. unregister, which also runs on cancellation, removes the task and any finished or
 * cancelled siblings from the loader's runningTasks list.
 */
package app.fetch;

import android.os.AsyncTask;
import android.support.v4.media.session.b_2;

import actions.ActionRunner;
import app.App;
import app.dash.ErrorCodeException;
import app.dash.SegmentInfo;
import app.dash.TrackInfo;
import app.download5.UnsupportedSiteChecker;
import app.multi.DownloadFileDeleter;
import app.util3.CommonUtils;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.MasterPlaylist;
import rumble.HostList;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import kotlin.Unit;
import http.Request;
import manifest.ParserUtil;
import pool.BoundedPool;
import views.DialogViews;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class FetchTask extends AsyncTask {

    /**
     * When set, fetch may add the request URL itself to the pending URLs of a media playlist,
     * depending on the failedMediaUrls check.
     */
    public final boolean useCache;
    public final Request request;
    /**
     * Weak link to the owning ResourceLoader; isActive and unregister treat a cleared reference as
     * a task that no longer belongs to any loader.
     */
    public final WeakReference managerRef;

    public FetchTask(ResourceLoader loader, Request request, boolean useCache) {
        this.managerRef = new WeakReference(loader);
        this.request = request;
        this.useCache = useCache;
    }

    /**
     * Gathers every segment URL of every parsed track into one set, so a URL shared by several
     * tracks appears only once. A dynamic manifest is reported as DYNAMIC, and any other as
     * STATIC.
     */
    public static LoadResult loadDescriptor(DashManifest descriptor) throws ErrorCodeException {
        HashSet newPendingUrls = new HashSet();
        for (TrackInfo track : ParserUtil.parseTracks(descriptor, null)) {
            ArrayList tempUrls = new ArrayList(track.representations.size());
            for (SegmentInfo seg : track.representations) {
                tempUrls.add(seg.url);
            }
            newPendingUrls.addAll(tempUrls);
        }
        return new LoadResult(descriptor.dynamic ? SourceType.DYNAMIC : SourceType.STATIC, com.bumptech.glide.d_2.g0(descriptor), newPendingUrls);
    }

    /**
     * A MasterPlaylist takes the parallel path. Any other object is cast to MediaPlaylist, so an
     * object of a third type fails with ClassCastException.
     */
    public final LoadResult fetch(Object s) {
        if (s instanceof MasterPlaylist) {
            MasterPlaylist ss = (MasterPlaylist) s;
            String url = this.request.url;
            List hosts = (List) HostList.hosts;
            Object skipMarker = b_2.j0(url, hosts) && b_2.j0(url, hosts) ? Unit.INSTANCE : null;
            // When the HostList.hosts check passes, the master playlist is not parsed at all and
            // an empty DYNAMIC result is returned.
            if (skipMarker != null) {
                return new LoadResult(SourceType.DYNAMIC, false, new HashSet());
            }
            // Backing sets, filled by the parser: one for reported SourceType values, one for
            // Boolean flags and one for pending URLs.
            final HashSet fetchResults = new HashSet();
            final HashSet temps = new HashSet();
            final HashSet newPendingUrls = new HashSet();
            // Pool threads write through these synchronized views. The results are read through
            // the same views after the wait below.
            final Set finalResult = Collections.synchronizedSet(fetchResults);
            final Set globalTemps = Collections.synchronizedSet(temps);
            final Set globalPendingUrls = Collections.synchronizedSet(newPendingUrls);
            // The handler carries this task and the three shared sets; parser.request receives it
            // together with the playlist-parse pool.
            DownloadFileDeleter parser = new DownloadFileDeleter(new ActionRunner( this, 24), 21);
            ThreadPoolExecutor threadPool = ExecutorPools.playlistParseExecutor;
            DialogViews handler = new DialogViews();
            handler.owner = this;
            handler.types = finalResult;
            handler.flags = globalTemps;
            handler.urls = globalPendingUrls;
            parser.request(this.request, ss, threadPool, handler);
            // Waits at most ten seconds for the parser to collect its results.
            parser.awaitResult(10000L);
            // STATIC wins if any parse reported it. With no reports at all, for example after the
            // wait runs out, the result is DYNAMIC.
            SourceType sourceType = finalResult.contains(SourceType.STATIC) ? SourceType.STATIC : SourceType.DYNAMIC;
            HashSet pendingCopy;
            // Iterating a synchronized set needs the set's own lock. Pool threads still running
            // after the timeout could otherwise change the set during the copy.
            synchronized (globalPendingUrls) {
                pendingCopy = new HashSet(globalPendingUrls);
            }
            // The flag is true when any parse added Boolean.TRUE.
            return new LoadResult(sourceType, globalTemps.contains(Boolean.TRUE), pendingCopy);
        }
        // Media playlist path: it runs entirely on the calling thread, with no pool and no
        // timeout.
        MediaPlaylist p = (MediaPlaylist) s;
        HashSet newPendingUrls = new HashSet();
        if (this.useCache && b_2.W(this.request.url, UnsupportedSiteChecker.failedMediaUrls)) {
            newPendingUrls.add(this.request.url);
        }
        BoundedPool frame = new BoundedPool(11);
        // URLs from collectUrls join a set, so a repeat of the request URL added above collapses
        // into one entry.
        newPendingUrls.addAll(App.collectUrls(this.request.url, p, Integer.MAX_VALUE, frame));
        // A playlist with a declared type, or one that is no longer ongoing, is STATIC. Only an
        // ongoing playlist with no type is DYNAMIC.
        SourceType sourceType = (p.hasPlaylistType() || !p.isOngoing()) ? SourceType.STATIC : SourceType.DYNAMIC;
        return new LoadResult(sourceType, CommonUtils.hasCategorizedItems(p), newPendingUrls);
    }

    /**
     * True only while the task is not cancelled and its loader can still be reached.
     */
    public final boolean isActive() {
        return !isCancelled() && this.managerRef.get() != null;
    }

    /**
     * Does nothing once the loader is gone. Otherwise it cancels this task if needed, drops it
     * from runningTasks, then prunes every task there that is FINISHED or cancelled. Collecting
     * into toRemove first avoids changing the list while iterating it. A second call, such as the
     * one from onCancelled after cancel, finds the task already removed.
     */
    public final void unregister() {
        if (this.managerRef.get() != null) {
            ResourceLoader manager = (ResourceLoader) this.managerRef.get();
            manager.getClass();
            if (!isCancelled()) {
                cancel(true);
            }
            ArrayList<FetchTask> tasks = manager.runningTasks;
            tasks.remove(this);
            ArrayList<FetchTask> toRemove = new ArrayList<>();
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                FetchTask task = (FetchTask) it.next();
                if (task.getStatus() == Status.FINISHED || task.isCancelled()) {
                    toRemove.add(task);
                }
            }
            tasks.removeAll(toRemove);
        }
    }

    /**
     * AsyncTask calls this after a cancelled task's background work ends, so cancelled tasks leave
     * the loader's list even when cancelled from elsewhere.
     */
    @Override
    public final void onCancelled() {
        unregister();
    }
}
