/*
 * Turns one GenericPlayList request and its source object into a queued DownloadItem, and gathers
 * the urls of everything the request lists to ignore. doInBackground collects the ignored urls and
 * the main source's urls into one normalized LoadResult. onPostExecute works on the ResourceLoader
 * in managerRef. It records keys in seenKeys and excludedKeys, builds and submits a DownloadItem
 * whose kind follows the playback type, and removes the result urls from the listener. It then
 * starts a SecondaryResolveTask for each ignored item or playlist that needs a further lookup.
 * onPostExecute always ends by unregistering.
 */
package app.fetch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import actions.ActionRunner;
import app.analytics.AnalyticsReporter;
import app.core2.MultiTypeHelper;
import app.dash.ErrorCodeException;
import app.data.NamePair;
import app.download.DownloadItem;
import app.download.DownloadItemBuilder;
import flags.IntFlags;
import http.Request;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import app.media6.ItemThumbnailLoader;
import app.media6.MultiRoleHolder;
import app.media6.PlaylistThumbnailLoader;
import app.media6.ThumbnailContext;
import app.media6.VariantThumbnailLoader;
import app.media7.ProgressCalc;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.MasterPlaylist;
import com.bumptech.glide.c_2;
import media.GenericMediaItem;
import media.GenericPlayList;
import media.IgnoredPlayList;
import media.TitledList;

public final class StreamLoadTask extends FetchTask {

    public StreamLoadTask(ResourceLoader manager, Request request2, boolean useMirrors) {
        super(manager, request2, useMirrors);
    }

    /**
     * Headers handed to every DownloadItem built in onPostExecute.
     */
    public NamePair listener;
    /**
     * The playlist request being loaded; its playback type picks the branch in both buildResult
     * and onPostExecute.
     */
    public GenericPlayList request2;
    /**
     * Parsed source object: it is cast to TitledList for ordinal 0 and to DashManifest for ordinal
     * 2; for ordinal 1, onPostExecute queues it only when it is a MasterPlaylist or a
     * MediaPlaylist.
     */
    public Object source;

    @Override
    public final Object doInBackground(Object[] voids) {
        // Starts as an empty STATIC result, so a thrown ErrorCodeException still returns a
        // LoadResult carrying whatever urls were collected before the failure.
        LoadResult result = new LoadResult(SourceType.STATIC, false, new HashSet());
        HashSet collectedUrls = new HashSet();
        try {
            // Only ignored items of media type 1 contribute their own url here; types 2 and 3 are
            // resolved later by SecondaryResolveTask instances started in onPostExecute.
            HashSet ignoredUrls = new HashSet(this.request2.mediaItemsToIgnore.size());
            Iterator ignored = this.request2.mediaItemsToIgnore.iterator();
            Object item;
            while (ignored.hasNext()) {
                item = ignored.next();
                if (((GenericMediaItem) item).mediaType == 1) {
                    ignoredUrls.add(((GenericMediaItem) item).mediaRequest.url);
                }
            }

            collectedUrls.addAll(ignoredUrls);
            collectedUrls.addAll(this.collectSources());
            // buildResult runs last, so if it throws, the ignored urls are already in
            // collectedUrls and are merged into the empty STATIC result.
            result = this.buildResult();
        } catch (ErrorCodeException e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
        }

        // Merging after buildResult puts the main source's urls and the ignored urls into one set,
        // which is then normalized as a whole.
        result.urls.addAll(collectedUrls);
        result.normalizeUrls();
        return result;
    }

    /**
     * Walks playListsToIgnore and gathers urls from each playlist whose IntFlags.ordinal is 1
     * (through fetch) or 2 (through loadDescriptor); other types add nothing. The method catches
     * ErrorCodeException itself, so doInBackground never receives one from here.
     */
    public final HashSet collectSources() {
        HashSet urls = new HashSet();
        try {
            Iterator ignored = this.request2.playListsToIgnore.iterator();
            while (ignored.hasNext()) {
                IgnoredPlayList next = (IgnoredPlayList) ignored.next();
                int playListType = next.playListType;
                DashManifest playlist = next.playlist;
                switch (IntFlags.ordinal(playListType)) {
                    case 1:
                        LoadResult recursive = this.fetch((MediaPlaylist) (Object) playlist);
                        Set extracted = recursive.urls;
                        urls.addAll(extracted);
                        break;
                    case 2:
                        LoadResult loadedFile = FetchTask.loadDescriptor(playlist);
                        Set extracted1 = loadedFile.urls;
                        urls.addAll(extracted1);
                        break;
                    default:
                        break;
                }
            }
        } catch (ErrorCodeException e) {
            // a failing playlist stops the walk, the urls found so far are kept
            AnalyticsReporter.logError(e);
        }
        return urls;
    }

    /**
     * Produces the LoadResult for the main source by playback ordinal: 0 lists the request url of
     * every TitledList entry, 1 passes the source to fetch, and 2 passes it to loadDescriptor.
     */
    public final LoadResult buildResult() throws ErrorCodeException {
        LoadResult result;
        // onPostExecute reads getPlaybackType again, and its casts of source rely on the same
        // ordinal chosen here.
        int playbackType = this.request2.getPlaybackType();
        switch (IntFlags.ordinal(playbackType)) {
            case 0:
                TitledList list = (TitledList) this.source;
                HashSet ignoreSet = new HashSet(list.entries.size());
                Iterator entries = list.entries.iterator();
                Object item;
                while (entries.hasNext()) {
                    item = entries.next();
                    ignoreSet.add(((GenericMediaItem) item).mediaRequest.url);
                }

                // A TitledList result is always STATIC with the flag false, so ordinal 0 never
                // triggers the DYNAMIC handling in onPostExecute.
                result = new LoadResult(SourceType.STATIC, false, ignoreSet);
                break;
            case 1:
                result = this.fetch((Object) this.source);
                break;
            case 2:
                result = FetchTask.loadDescriptor((DashManifest) this.source);
                break;
            default:
                // This is an Error, not an ErrorCodeException, so the catch in doInBackground does
                // not handle it and it propagates out of the task.
                throw new IncompatibleClassChangeError();
        }

        return result;
    }

    @Override
    public final void onPostExecute(Object raw1) {
        LoadResult result = (LoadResult) raw1;

        // Everything except the final unregister is skipped when the task is no longer active.
        if (this.isActive()) {
            SourceType sourceType = result.mode;
            // A DYNAMIC result sets the loader's incognito flag, which
            // StreamManifestTask.onPostExecute reads when deciding whether to skip a plain
            // download. It also runs an action on the ThumbnailContext.
            if (sourceType == SourceType.DYNAMIC) {
                ResourceLoader dynamicLoader = (ResourceLoader) this.managerRef.get();
                dynamicLoader.incognito = true;
                MultiTypeHelper helper = dynamicLoader.listener;
                MultiTypeHandler callback = new MultiTypeHandler(0);
                ((ThumbnailContext) ((MultiRoleHolder) helper.first).target).runAction(new ActionRunner(callback, 23));
            }

            GenericPlayList request = this.request2;
            int playbackType = request.getPlaybackType();
            Object source = this.source;
            // Each branch builds the DownloadItem from the same request fields but with a
            // different source type, name flag and thumbnail loader.
            switch (IntFlags.ordinal(playbackType)) {
                case 0:
                    // Unlike types 1 and 2, this branch does not check seenKeys before adding
                    // the key and allowing the urls.
                    ResourceLoader loader = (ResourceLoader) this.managerRef.get();
                    Request playbackRequest = this.request2.getPlaybackRequest();
                    TitledList titledList = (TitledList) source;
                    Request thumbnailRequest = this.request2.thumbnailRequest;
                    String displayUrl = this.request2.getDisplayUrl();
                    HashSet urls = result.urls;
                    // The cache entry supplies the tag used in the item name and an optional
                    // target request that replaces the ItemThumbnailLoader below.
                    CacheEntry entry = loader.cacheStore.createEntry(playbackRequest.url, thumbnailRequest, this.request2.title);
                    loader.seenKeys.add(RuleChain.applyRulesToString(playbackRequest.url));
                    loader.excludedKeys.addAll(urls);
                    MultiTypeHelper ops = loader.listener;
                    Request cacheTarget = entry.target;
                    String cacheTag = entry.tag;
                    NamePair headers = this.listener;
                    // Nothing is queued when the listener refuses the request or the
                    // ThumbnailContext already holds an item for it; the urls are still excluded
                    // above and removed below.
                    if (ops.isAllowed(playbackRequest)) {
                        ThumbnailContext context = (ThumbnailContext) ((MultiRoleHolder) ops.first).target;
                        DownloadItem singleItem = context.find(playbackRequest);
                        if (singleItem == null) {
                            DownloadItemBuilder builder = new DownloadItemBuilder();
                            // The third argument is fixed to true here, while the other branches
                            // compute it from the source.
                            builder.name = ThumbnailContext.buildName(cacheTag, displayUrl, true);
                            builder.title = displayUrl;
                            builder.url = playbackRequest;
                            builder.source = titledList;
                            builder.headers = headers;
                            DownloadItem item = builder.build();
                            // shouldEnqueue judges the built item; a refused item is dropped
                            // without any loader being submitted.
                            if (context.shouldEnqueue(item)) {
                                if (cacheTarget != null) {
                                    context.submitFor(item, cacheTarget);
                                } else context.submit(new ItemThumbnailLoader(context, item));
                            }
                        }
                    }

                    // Runs whether or not an item was queued.
                    ops.removeAll(urls);
                    break;
                case 1:
                    ResourceLoader loader2 = (ResourceLoader) this.managerRef.get();
                    Request playbackRequest2 = this.request2.getPlaybackRequest();
                    // True only for a DYNAMIC result; it feeds both the name flag and the
                    // builder's dynamic field.
                    boolean sourceFlag = result.mode == SourceType.DYNAMIC;
                    Request thumbnailRequest2 = this.request2.thumbnailRequest;
                    String displayUrl2 = this.request2.getDisplayUrl();
                    HashSet urls2 = result.urls;
                    // The seenKeys key is always built from the raw playback url through
                    // RuleChain, even when the cache entry below is created from a different
                    // candidateUrl.
                    String urlKey = RuleChain.applyRulesToString(playbackRequest2.url);
                    String candidateUrl = playbackRequest2.url;
                    // twimg video urls are keyed by their extracted id
                    if (playbackRequest2.url.indexOf("twimg.com/") != -1 && playbackRequest2.url.indexOf("video/", playbackRequest2.url.indexOf("twimg.com/") + 10) != -1) {
                        candidateUrl = c_2.u(playbackRequest2);
                    }

                    CacheEntry entry2 = loader2.cacheStore.createEntry(candidateUrl, thumbnailRequest2, this.request2.title);
                    Request cacheTarget2 = entry2.target;
                    String cacheTag2 = entry2.tag;
                    // A key already in seenKeys means the item was seen before. Only its title
                    // is updated, and no urls are added or removed.
                    if (loader2.seenKeys.contains(urlKey)) {
                        loader2.listener.updateTitle(playbackRequest2, entry2.target, entry2.tag);
                    } else {
                        loader2.seenKeys.add(urlKey);
                        loader2.excludedKeys.addAll(urls2);
                        HashSet sourceUrls = urls2;
                        MultiTypeHelper dispatcher = loader2.listener;
                        LoadResult resultInfo = result;
                        NamePair params = this.listener;
                        Object streamSource = source;
                        boolean allowed = dispatcher.isAllowed(playbackRequest2);
                        if (allowed) {
                            ThumbnailContext helper = (ThumbnailContext) ((MultiRoleHolder) dispatcher.first).target;
                            DownloadItem foundItem = helper.find(playbackRequest2);
                            if (foundItem == null) {
                                // Only MasterPlaylist and MediaPlaylist sources are queued; any
                                // other source object falls through with nothing submitted.
                                if (streamSource instanceof MasterPlaylist) {
                                    String simpleName = ThumbnailContext.buildName(cacheTag2, displayUrl2, ProgressCalc.computeSimpleFlag(playbackRequest2, (MasterPlaylist) streamSource, sourceFlag));
                                    DownloadItemBuilder builder2 = new DownloadItemBuilder();
                                    builder2.name = simpleName;
                                    builder2.title = displayUrl2;
                                    builder2.url = playbackRequest2;
                                    builder2.source = (MasterPlaylist) streamSource;
                                    builder2.dynamic = sourceFlag;
                                    // downloadable copies the LoadResult flag; the result left by
                                    // the error path in doInBackground always has it false.
                                    builder2.downloadable = resultInfo.fromCache;
                                    builder2.headers = params;
                                    DownloadItem videoItem = builder2.build();
                                    if (helper.shouldEnqueue(videoItem)) {
                                        if (cacheTarget2 != null) {
                                            helper.submitFor(videoItem, cacheTarget2);
                                        } else helper.submit(new PlaylistThumbnailLoader(helper, videoItem));
                                    }
                                } else {
                                    if (streamSource instanceof MediaPlaylist) {
                                        // computeBatchFlag may return null; the name then uses
                                        // true, the same value ordinal 0 always passes.
                                        Boolean batchFlag = ProgressCalc.computeBatchFlag(playbackRequest2, sourceFlag);
                                        String batchName = ThumbnailContext.buildName(cacheTag2, displayUrl2, batchFlag != null ? batchFlag.booleanValue() : true);
                                        DownloadItemBuilder builder3 = new DownloadItemBuilder();
                                        builder3.name = batchName;
                                        builder3.title = displayUrl2;
                                        builder3.url = playbackRequest2;
                                        builder3.source = (MediaPlaylist) streamSource;
                                        builder3.dynamic = sourceFlag;
                                        builder3.downloadable = resultInfo.fromCache;
                                        builder3.headers = params;
                                        DownloadItem batchItem = builder3.build();
                                        if (helper.shouldEnqueue(batchItem)) {
                                            if (cacheTarget2 != null) {
                                                helper.submitFor(batchItem, cacheTarget2);
                                            } else helper.submit(new PlaylistThumbnailLoader(helper, batchItem));
                                        }
                                    }
                                }
                            }
                        }

                        // Runs for every new key, whether or not an item was queued.
                        dispatcher.removeAll(sourceUrls);
                    }
                    break;

                case 2:
                    ResourceLoader loader3 = (ResourceLoader) this.managerRef.get();
                    Request playbackRequest3 = this.request2.getPlaybackRequest();
                    // Ordinal 2 requires source to be a DashManifest; the cast happens before any
                    // key check.
                    DashManifest typedSource = (DashManifest) source;
                    // True only for a DYNAMIC result, as in the ordinal 1 branch; it sets the name
                    // flag input and the builder's dynamic field.
                    boolean staticFlag = result.mode == SourceType.DYNAMIC;
                    Request thumbnailRequest3 = this.request2.thumbnailRequest;
                    String displayUrl3 = this.request2.getDisplayUrl();
                    HashSet urls3 = result.urls;
                    String descriptorKey = RuleChain.applyRulesToString(playbackRequest3.url);
                    String targetUrl = playbackRequest3.url;
                    // twimg video urls are keyed by their extracted id
                    if (playbackRequest3.url.indexOf("twimg.com/") != -1 && playbackRequest3.url.indexOf("video/", playbackRequest3.url.indexOf("twimg.com/") + 10) != -1) {
                        targetUrl = c_2.u(playbackRequest3);
                    }

                    CacheEntry entry3 = loader3.cacheStore.createEntry(targetUrl, thumbnailRequest3, this.request2.title);
                    Request cacheTarget3 = entry3.target;
                    String cacheTag3 = entry3.tag;
                    // Deduplication matches ordinal 1: a key already in seenKeys only updates the
                    // title; otherwise the key is recorded and the urls are excluded and later
                    // removed.
                    if (loader3.seenKeys.contains(descriptorKey)) {
                        loader3.listener.updateTitle(playbackRequest3, entry3.target, entry3.tag);
                    } else {
                        loader3.seenKeys.add(descriptorKey);
                        loader3.excludedKeys.addAll(urls3);
                        NamePair headers2 = this.listener;
                        LoadResult result3 = result;
                        DashManifest descriptorSource = typedSource;
                        MultiTypeHelper queue = loader3.listener;
                        boolean permitted = queue.isAllowed(playbackRequest3);
                        if (permitted) {
                            ThumbnailContext holder = (ThumbnailContext) ((MultiRoleHolder) queue.first).target;
                            DownloadItem foundVideo = holder.find(playbackRequest3);
                            if (foundVideo == null) {
                                String descriptorName = ThumbnailContext.buildName(cacheTag3, displayUrl3, ProgressCalc.computeDescriptorFlag(playbackRequest3, descriptorSource, staticFlag));
                                DownloadItemBuilder builder4 = new DownloadItemBuilder();
                                builder4.name = descriptorName;
                                builder4.title = displayUrl3;
                                builder4.url = playbackRequest3;
                                builder4.source = descriptorSource;
                                builder4.dynamic = staticFlag;
                                builder4.downloadable = result3.fromCache;
                                builder4.headers = headers2;
                                DownloadItem descriptorItem = builder4.build();
                                if (holder.shouldEnqueue(descriptorItem)) {
                                    if (cacheTarget3 != null) {
                                        holder.submitFor(descriptorItem, cacheTarget3);
                                    } else holder.submit(new VariantThumbnailLoader(holder, descriptorItem));
                                }
                            }
                        }

                        queue.removeAll(urls3);
                    }
                    break;
                default:
                    break;
            }

            // Ignored items of media type 2 or 3 each get their own SecondaryResolveTask, with the
            // item as primary and its own request; type 1 items were already handled in
            // doInBackground.
            ArrayList secondaryItems = new ArrayList(this.request2.mediaItemsToIgnore.size());
            Iterator mediaIterator = this.request2.mediaItemsToIgnore.iterator();
            GenericMediaItem media;
            while (mediaIterator.hasNext()) {
                media = (GenericMediaItem) mediaIterator.next();
                if (media.mediaType == 2 || media.mediaType == 3) {
                    secondaryItems.add(media);
                }
            }

            for (Object obj : (ArrayList) secondaryItems) {
                media = (GenericMediaItem) obj;
                ResourceLoader loader4 = (ResourceLoader) this.managerRef.get();
                Request mediaRequest = media.mediaRequest;
                SecondaryResolveTask st = new SecondaryResolveTask(loader4, mediaRequest, true);
                st.primary = media;
                // Each task is added to runningTasks before it runs on the shared cached executor.
                loader4.runningTasks.add(st);
                st.executeOnExecutor(ExecutorPools.cachedExecutor, new Void[0]);
            }

            Iterator playlistIterator = this.request2.playListsToIgnore.iterator();
            while (playlistIterator.hasNext()) {
                IgnoredPlayList ip = (IgnoredPlayList) playlistIterator.next();
                // This test compares the raw playListType to 1, not its IntFlags.ordinal value as
                // collectSources does; matching playlists are resolved with the request's
                // configRequest and false as the third constructor argument.
                if (ip.playListType == 1) {
                    ResourceLoader loader5 = (ResourceLoader) this.managerRef.get();
                    Request configRequest = this.request2.configRequest;
                    SecondaryResolveTask st2 = new SecondaryResolveTask(loader5, configRequest, false);
                    st2.secondary = ip;
                    loader5.runningTasks.add(st2);
                    st2.executeOnExecutor(ExecutorPools.cachedExecutor, new Void[0]);
                }
            }
        }

        // Unregistering runs on both the active and the inactive path.
        this.unregister();
    }
}
