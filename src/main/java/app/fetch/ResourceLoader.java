/*
 * Decides which media requests found on a page get loaded, and starts the matching background
 * work. load screens a request with shouldLoad, then dispatch routes it by a URL class code and by
 * HLS or DASH shape. The targets are a network load task, a playlist transfer, a proxy-aware
 * download or a manifest task. loadedKeys holds normalized requests and stops the same request
 * from being started twice. handleBatch and handleItem process playlists that come back, starting
 * item tasks and secondary resolve tasks. Titles and thumbnails are merged into cacheStore entries
 * keyed by URL, and all sets and lists here are used without locks.
 */
package app.fetch;

import android.support.v4.media.session.b_2;

import app.core2.MultiTypeHelper;
import app.core2.PendingRequestQueue;
import app.core3.ResourceDispatcher;
import app.dash.FileTransferTask;
import app.data.NamePair;
import app.download5.StreamGroups;
import app.download5.UnsupportedSiteChecker;
import app.media.load.ErrorCode;
import app.media.load.LoadTask;
import app.media3.CacheStore;
import app.media7.MediaUtils;
import app.player.assets.BlankVideoUrls;
import app.player.assets.Plugin;
import app.stream.hls.HlsPatterns;
import app.util3.CommonUtils;
import app.task.TaskCallback;
import check.Checker;
import filters.Filter;
import filter.FilterLists;
import flags.IntFlags;
import media.GenericMediaItem;
import media.GenericMultiPlayList;
import media.GenericPlayList;
import media.GenericPlayListBuilder;
import media.IgnoredPlayList;
import media.TitledList;
import http.Request;
import pro.ProStatus;
import im.ProxyAwareDownloader;
import app.core.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class ResourceLoader {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Normalized requests already started. Each starter checks isNotPending and adds the request
     * at once, so a second call for the same normalized request does nothing.
     */
    public HashSet loadedKeys;
    /**
     * Holds the StreamManifestTask instances started by dispatch.
     */
    public ArrayList activeTasks;
    /**
     * Tasks added by startTask and startSubTasks; FetchTask.unregister prunes finished and
     * cancelled entries.
     */
    public ArrayList runningTasks;
    /**
     * Playlist ids already handled by handleBatch. A batch whose non-empty id is known here is
     * skipped once its URLs have been resolved.
     */
    public HashSet savedUrls;
    public HashSet pendingKeys;
    /**
     * Normalized URL strings. A match makes handleItem reuse earlier results, and makes shouldLoad
     * refuse the request.
     */
    public HashSet seenKeys;
    /**
     * Normalized URL strings that shouldLoad refuses.
     */
    public HashSet excludedKeys;
    /**
     * Its entries map a page URL or callback key to a CacheEntry, merged from thumbnails, requests
     * and titles.
     */
    public CacheStore cacheStore;
    public boolean incognito;
    public MultiTypeHelper listener;

    /**
     * Builds the source options passed with each load. The name is the given domain, or an empty
     * string for null, and the value is always "web_browser"; the two empty assignments are
     * overwritten.
     */
    public static NamePair createOptions(String whitelistDomain) {
        NamePair pary = new NamePair();
        pary.name = "";
        pary.value = "";
        if (whitelistDomain == null) {
            whitelistDomain = "";
        }
        pary.name = whitelistDomain;
        pary.value = "web_browser";
        return pary;
    }

    /**
     * First rewrites every playlist's thumbnail, media item and ignored item requests through the
     * extractor rules, even when the batch is then skipped as a repeat. Then, per playlist,
     * playback type 0 starts a StreamLoadTask with the items titled by attachedDataId, unless the
     * playback request is already loaded. Types 1 and 2 go to handleItem, and any other ordinal is
     * ignored.
     */
    public final void handleBatch(GenericMultiPlayList pl, NamePair source) {
        Iterator<GenericPlayList> it = pl.playlists.iterator();
        while (it.hasNext()) {
            GenericPlayList playList = (GenericPlayList) it.next();
            if (playList.thumbnailRequest != null) {
                playList.thumbnailRequest = CommonUtils.resolveUrlWithHandlers(playList.thumbnailRequest, "i", RuleRegistry.extractors);
            }
            for (GenericMediaItem mediaRequest : playList.mediaItems) {
                mediaRequest.mediaRequest = CommonUtils.resolveUrlWithHandlers(mediaRequest.mediaRequest, "i", RuleRegistry.extractors);
            }
            Iterator it2 = playList.mediaItemsToIgnore.iterator();
            while (it2.hasNext()) {
                GenericMediaItem item = (GenericMediaItem) it2.next();
                item.mediaRequest = CommonUtils.resolveUrlWithHandlers(item.mediaRequest, "i", RuleRegistry.extractors);
            }
        }
        String id = pl.playListId;
        // A batch id seen before stops here. An empty id never blocks and is never recorded, so
        // batches without an id are processed every time.
        if (CommonUtils.isNotEmpty(id) && this.savedUrls.contains(id)) {
            return;
        }
        if (CommonUtils.isNotEmpty(id)) {
            this.savedUrls.add(id);
        }
        Iterator it3 = pl.playlists.iterator();
        while (it3.hasNext()) {
            GenericPlayList p = (GenericPlayList) it3.next();
            switch (IntFlags.ordinal(p.getPlaybackType())) {
                case 0:
                    if (isNotPending(p.getPlaybackRequest())) {
                        this.loadedKeys.add(RuleChain.applyRules(p.getPlaybackRequest()));
                        ArrayList mediaItems = p.mediaItems;
                        TitledList titledList = new TitledList();
                        titledList.title = p.attachedDataId;
                        titledList.entries = mediaItems;
                        startTask(p, titledList, source);
                        break;
                    }
                    break;
                case 1:
                    handleItem(p, source);
                    break;
                case 2:
                    handleItem(p, source);
                    break;
            }
        }
    }

    /**
     * Three outcomes. If the URL is in seenKeys, it only starts secondary tasks and updates the
     * listener's title. If the URL matches an already loaded request, it starts secondary tasks
     * and merges the thumbnail and title into the cache entry for the raw URL. Otherwise it marks
     * the request loaded and fetches it with a FileTransferTask for type 1 or a
     * ProxyAwareDownloader for type 2.
     */
    public final void handleItem(GenericPlayList p, NamePair pary) {
        String originalUrl = p.getPlaybackRequest().url;
        if (this.seenKeys.contains(RuleChain.applyRulesToString(originalUrl))) {
            startSubTasks(p);
            this.listener.updateTitle(p.getPlaybackRequest(), p.thumbnailRequest, p.title);
            return;
        }
        // Compares the normalized URL string with the url of each loaded request in a linear scan
        // over loadedKeys.
        String compareUrl = RuleChain.applyRulesToString(p.getPlaybackRequest().url);
        Iterator it = this.loadedKeys.iterator();
        while (it.hasNext()) {
            if (compareUrl.equals(((Request) it.next()).url)) {
                startSubTasks(p);
                String pageUrl = p.getPlaybackRequest().url;
                Request imageRequest = p.thumbnailRequest;
                String title2 = p.title;
                CacheStore cm = this.cacheStore;
                String urlHash = pageUrl;
                String title2Final = title2;
                Request imgReqFinal = imageRequest;
                // Merges into the entry. An existing entry keeps its target and tag unless a
                // non-null thumbnail or non-empty title replaces them; a missing entry starts
                // empty.
                CacheEntry cacheRecord = (CacheEntry) cm.entries.get(urlHash);
                if (cacheRecord == null) {
                    cacheRecord = new CacheEntry();
                }
                if (imgReqFinal != null) {
                    cacheRecord.target = imgReqFinal;
                }
                if (CommonUtils.isNotEmpty(title2Final)) {
                    cacheRecord.tag = title2Final;
                }
                cm.entries.put(urlHash, cacheRecord);
                return;
            }
        }
        // The request is recorded when the fetch is launched, not when it completes.
        this.loadedKeys.add(RuleChain.applyRules(p.getPlaybackRequest()));
        switch (IntFlags.ordinal(p.getPlaybackType())) {
            case 1:
                ProStatus status = new ProStatus(21);
                Request playbackRequest = p.getPlaybackRequest();
                PendingRequestQueue queue = new PendingRequestQueue(24, this, p, false);
                ThreadPoolExecutor threadPool = ExecutorPools.cachedExecutor;
                FileTransferTask task = new FileTransferTask(2);
                task.contextRef = status;
                task.viewRef = playbackRequest;
                task.itemRef = queue;
                task.payload = pary;
                task.executeOnExecutor(threadPool, new Void[0]);
                return;
            case 2:
                new ProxyAwareDownloader().startDownload(p.getPlaybackRequest(), new PendingRequestQueue(24, this, p, false), pary, ExecutorPools.cachedExecutor);
                return;
            // Any other ordinal only records the request, and nothing is fetched.
            default:
                return;
        }
    }

    /**
     * Starts one SecondaryResolveTask per ignored media item, flagged true and carrying that item.
     * It also starts one per ignored nested playlist, flagged false, and all of these use the
     * parent playlist's configRequest rather than a request of their own. Each task is added to
     * runningTasks before it runs on the cached pool.
     */
    public final void startSubTasks(GenericPlayList pl) {
        Iterator it = pl.mediaItemsToIgnore.iterator();
        while (it.hasNext()) {
            GenericMediaItem mi = (GenericMediaItem) it.next();
            SecondaryResolveTask task = new SecondaryResolveTask(this, mi.mediaRequest, true);
            task.primary = mi;
            this.runningTasks.add(task);
            task.executeOnExecutor(ExecutorPools.cachedExecutor, new Void[0]);
        }
        Iterator it2 = pl.playListsToIgnore.iterator();
        while (it2.hasNext()) {
            IgnoredPlayList pl2 = (IgnoredPlayList) it2.next();
            SecondaryResolveTask task2 = new SecondaryResolveTask(this, pl.configRequest, false);
            task2.secondary = pl2;
            this.runningTasks.add(task2);
            task2.executeOnExecutor(ExecutorPools.cachedExecutor, new Void[0]);
        }
    }

    /**
     * Wraps an HLS URL in a one-item playlist so it follows the same FileTransferTask path as
     * handleItem type 1; does nothing if the request is already loaded.
     */
    public final void fetchDirect(Request request, NamePair pary) {
        if (isNotPending(request)) {
            this.loadedKeys.add(RuleChain.applyRules(request));
            ProStatus status = new ProStatus(21);
            GenericPlayListBuilder builder = new GenericPlayListBuilder(request);
            builder.mediaItems = Arrays.asList(new GenericMediaItem[]{GenericMediaItem.m3u8(request)});
            GenericPlayList playList = builder.build();
            PendingRequestQueue queue = new PendingRequestQueue(24, this, playList, false);
            ThreadPoolExecutor threadPool = ExecutorPools.cachedExecutor;
            FileTransferTask task = new FileTransferTask(2);
            task.contextRef = status;
            task.viewRef = request;
            task.itemRef = queue;
            task.payload = pary;
            task.executeOnExecutor(threadPool, new Void[0]);
        }
    }

    /**
     * Entry point. Non-HTTPS URLs are dropped before any work, the request is rewritten by the
     * extractor rules, and shouldLoad checks the rewritten form. Only a request that passes is
     * dispatched. Only then is the callback's request rewritten and merged, with the callback
     * name, into the cache entry under the callback key.
     */
    public final void load(String source, Request request, TaskCallback callback) {
        if (!AbstractEncoder.isHttps(request.url)) {
            return;
        }
        Request republishMediaRequest = CommonUtils.resolveUrlWithHandlers(request, "i", RuleRegistry.extractors);
        // A true result from shouldLoad refuses the request, so neither dispatch nor the callback
        // runs.
        if (shouldLoad(source, republishMediaRequest)) {
            return;
        }
        dispatch(republishMediaRequest, createOptions(source));
        if (callback != null) {
            Request keyRequest = (Request) callback.request;
            if (keyRequest != null) {
                callback.request = CommonUtils.resolveUrlWithHandlers(keyRequest, "i", RuleRegistry.extractors);
            }
            // Read again so the rewritten request goes into the cache; a null request leaves the
            // entry's target unchanged.
            Request keyRequest2 = (Request) callback.request;
            CacheStore memCache = this.cacheStore;
            String cacheKey = (String) callback.key;
            String cacheData = (String) callback.name;
            CacheEntry cacheRecord = (CacheEntry) memCache.entries.get(cacheKey);
            if (cacheRecord == null) {
                cacheRecord = new CacheEntry();
            }
            if (keyRequest2 != null) {
                cacheRecord.target = keyRequest2;
            }
            if (CommonUtils.isNotEmpty(cacheData)) {
                cacheRecord.tag = cacheData;
            }
            memCache.entries.put(cacheKey, cacheRecord);
        }
    }

    /**
     * Routing: any class code other than 12 goes to fetchFromNetwork. With code 12, HLS URLs go to
     * fetchDirect, DASH URLs go to fetchWithClient, and anything else goes to a StreamManifestTask
     * on ExecutorPools.singleExecutor.
     */
    public final void dispatch(Request request, NamePair pary) {
        String resourceUrl = request.url;
        int classCode = com.bumptech.glide.c_2.v(resourceUrl);
        if (classCode != 12) {
            fetchFromNetwork(request, pary);
        } else if (MediaUtils.isM3u8Url(resourceUrl)) {
            fetchDirect(request, pary);
        } else if (MediaUtils.isDashUrl(resourceUrl)) {
            fetchWithClient(request, pary);
        } else {
            StreamManifestTask task = new StreamManifestTask(this, request, pary);
            this.activeTasks.add(task);
            task.executeOnExecutor(ExecutorPools.singleExecutor, new Void[0]);
        }
    }

    /**
     * Computes the class code again. A code other than 12 starts a LoadTask that takes the code as
     * its sampleSize; code 12 reports a rejection with ErrorCode 5 through the dispatcher. Either
     * way the request stays in loadedKeys, so a later call for it does nothing.
     */
    public final void fetchFromNetwork(Request request, NamePair pary) {
        if (isNotPending(request)) {
            this.loadedKeys.add(RuleChain.applyRules(request));
            ResourceDispatcher resultMessage = new ResourceDispatcher(this, 11);
            ThreadPoolExecutor threadPool = ExecutorPools.cachedExecutor;
            int rankValue = com.bumptech.glide.c_2.v(request.url);
            if (rankValue != 12) {
                LoadTask loadTask = new LoadTask();
                loadTask.request = request;
                loadTask.sampleSize = rankValue;
                loadTask.callback = resultMessage;
                loadTask.source = pary;
                loadTask.executeOnExecutor(threadPool, new Void[0]);
                return;
            }
            resultMessage.onDownloadRejected(request, ErrorCode.forCode(5));
        }
    }

    /**
     * Same shape as fetchDirect but for DASH: a one-item mpegDash playlist fetched by a
     * ProxyAwareDownloader on the cached pool.
     */
    public final void fetchWithClient(Request request, NamePair pary) {
        if (isNotPending(request)) {
            this.loadedKeys.add(RuleChain.applyRules(request));
            ProxyAwareDownloader client = new ProxyAwareDownloader();
            GenericPlayListBuilder builder = new GenericPlayListBuilder(request);
            builder.mediaItems = Arrays.asList(new GenericMediaItem[]{GenericMediaItem.mpegDash(request)});
            GenericPlayList playList = builder.build();
            PendingRequestQueue fb = new PendingRequestQueue(24, this, playList, false);
            client.startDownload(request, fb, pary, ExecutorPools.cachedExecutor);
        }
    }

    // Returns true when the request must not be loaded for the given host page.
    public final boolean shouldLoad(String hostUrl, Request rawRequest) {
        // Refused outright when the request is not HTTPS, or when findSite returns something other
        // than -1 for the page or for the request URL.
        if (!AbstractEncoder.isHttps(rawRequest.url) || UnsupportedSiteChecker.findSite(hostUrl) != -1 || UnsupportedSiteChecker.findSite(rawRequest.url) != -1) {
            return true;
        }
        // Looks for the first stream group where b_2.M holds for the page host on videoSegments
        // and not on audioSegments. A null or empty host skips the search, leaving no group.
        String childDomain = AbstractEncoder.getUrlHost(hostUrl);
        StreamGroups mediaServerGroup = null;
        if (!CommonUtils.isNullOrEmpty(childDomain)) {
            Iterator it = UnsupportedSiteChecker.streamGroups.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                StreamGroups mg = (StreamGroups) it.next();
                if (b_2.M(childDomain, mg.videoSegments) && !b_2.M(childDomain, mg.audioSegments)) {
                    mediaServerGroup = mg;
                    break;
                }
            }
        }
        // With a group found, a non-empty subtitleSegments list must match the request under
        // b_2.W, and a non-empty extraSegments list must not. An empty list imposes nothing.
        if (mediaServerGroup != null) {
            if (!mediaServerGroup.subtitleSegments.isEmpty() && !b_2.W(rawRequest.url, mediaServerGroup.subtitleSegments)) {
                return true;
            }
            if (!mediaServerGroup.extraSegments.isEmpty() && b_2.W(rawRequest.url, mediaServerGroup.extraSegments)) {
                return true;
            }
        }
        // Any filter can refuse the request. Type 0 filters test the request against
        // FilterLists.includes and the page against excludes. Other types test HLS segment
        // patterns and auto playlist suffixes.
        Iterator it2 = UnsupportedSiteChecker.filters.iterator();
        while (true) {
            boolean outcome = false;
            if (!it2.hasNext()) {
                break;
            }
            Filter fi = (Filter) it2.next();
            switch (fi.type) {
                case 0:
                    if (b_2.W(rawRequest.url, FilterLists.includes) && !b_2.W(hostUrl, FilterLists.excludes)) {
                        outcome = true;
                    }
                    if (outcome) {
                        return true;
                    }
                    break;
                default:
                    if (b_2.j0(rawRequest.url, (List) HlsPatterns.hlsSegments) && !b_2.W(rawRequest.url, HlsPatterns.autoPlaylistSuffixes)) {
                        outcome = true;
                    }
                    if (outcome) {
                        return true;
                    }
                    break;
            }
        }
        // A request that b_2.W matches against blankVideoUrls is refused. If the loop ends without
        // that, the request is allowed only when it is in neither seenKeys nor excludedKeys and
        // Checker.isExempt is false. With no plugins the blank-video check is skipped.
        Iterator it3 = UnsupportedSiteChecker.plugins.iterator();
        while (true) {
            if (!it3.hasNext()) {
                if (!this.seenKeys.contains(RuleChain.applyRulesToString(rawRequest.url)) && !this.excludedKeys.contains(RuleChain.applyRulesToString(rawRequest.url)) && !Checker.isExempt(rawRequest.url)) {
                    return false;
                }
                break;
            } else {
                Plugin plugin = (Plugin) it3.next();
                plugin.getClass();
                if (b_2.W(rawRequest.url, BlankVideoUrls.blankVideoUrls)) {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Starts a StreamLoadTask for the playback request with the content and options attached. It
     * is tracked in runningTasks so unregister can prune it.
     */
    public final void startTask(GenericPlayList playList, Object content, NamePair options) {
        StreamLoadTask task = new StreamLoadTask(this, playList.getPlaybackRequest(), true);
        task.request2 = playList;
        task.source = content;
        task.listener = options;
        this.runningTasks.add(task);
        task.executeOnExecutor(ExecutorPools.cachedExecutor, new Void[0]);
    }

    /**
     * A HashSet lookup of the normalized request, so the result depends on equals and hashCode of
     * the Request that applyRules returns.
     */
    public final boolean isNotPending(Request request) {
        return !this.loadedKeys.contains(RuleChain.applyRules(request));
    }

    /**
     * Same test as isNotPending.
     */
    public final boolean isNotQueued(Request videoUrl) {
        return !this.loadedKeys.contains(RuleChain.applyRules(videoUrl));
    }
}
