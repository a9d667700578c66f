/*
 * Resolves an ignored media item, an ignored playlist, or both, into the set of urls they lead to.
 * doInBackground merges what collectPrimary and collectSecondary return, wraps the urls in an
 * UNKNOWN LoadResult with the flag false, and normalizes them. onPostExecute then adds the urls to
 * the loader's excludedKeys and removes them from its listener. StreamLoadTask.onPostExecute sets
 * primary or secondary on each instance and adds it to runningTasks before executing it.
 */
package app.fetch;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.analytics.AnalyticsReporter;
import app.dash.ErrorCodeException;
import app.dash.TaskBundle;
import flags.IntFlags;
import http.Request;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import app.media7.MediaUtils;
import app.analyze.AnalyzeResult;
import pro.ProStatus;
import app.support.ObjectWrapper;
import com.iheartradio.m3u8.data.MediaPlaylist;
import app.playlistmodel.ParsedPlaylist;
import com.iheartradio.m3u8.data.MasterPlaylist;
import media.GenericMediaItem;
import media.IgnoredPlayList;

public final class SecondaryResolveTask extends FetchTask {

    public SecondaryResolveTask(ResourceLoader manager, Request request, boolean useThumb) {
        super(manager, request, useThumb);
    }

    /**
     * Assigned after construction and before execution; doInBackground skips whichever of the two
     * is null.
     */
    public GenericMediaItem primary;
    public IgnoredPlayList secondary;

    @Override
    public final Object doInBackground(Object[] voids) {
        HashSet collectedUrls = new HashSet();

        try {
            // If collectPrimary throws, neither its urls nor the secondary ones are kept; if
            // collectSecondary throws, the primary urls already added stay in the set.
            if (this.primary != null) {
                collectedUrls.addAll(this.collectPrimary());
            }

            if (this.secondary != null) {
                collectedUrls.addAll(this.collectSecondary());
            }
        } catch (ErrorCodeException e) {
            AnalyticsReporter.logError(e);
            e.getMessage();
        }

        // Built even after a failure, so onPostExecute always receives a LoadResult, possibly with
        // an empty set.
        LoadResult result = new LoadResult(SourceType.UNKNOWN, false, collectedUrls);
        result.normalizeUrls();
        return result;
    }

    /**
     * The item's own url is always included. Only media types 2 and 3 are resolved further: the
     * first switch finds a source object and the second reads urls out of it, both switching on
     * the same IntFlags.ordinal value.
     */
    public final HashSet collectPrimary() throws ErrorCodeException {
        HashSet urls = new HashSet();
        urls.add(this.primary.mediaRequest.url);
        Object resolvedSource = null;
        boolean isStream = this.primary.mediaType == 2 || this.primary.mediaType == 3;
        if (isStream) {
            int playbackType = this.primary.mediaType;
            switch (IntFlags.ordinal(playbackType)) {
                case 1:
                    // The loaded playlist's secondary part wins over its primary part; a load
                    // error leaves resolvedSource null, so only the own url is returned.
                    AnalyzeResult probeResult = MediaUtils.loadPlaylist(new ProStatus(21), this.primary.mediaRequest);
                    boolean probeFailed = probeResult.error != null;
                    ParsedPlaylist mergedSource = probeResult.playlist;

                    if (!probeFailed && mergedSource.hasSecondary()) {
                        resolvedSource = mergedSource.secondary;
                    } else if (!probeFailed && mergedSource.hasPrimary()) {
                        resolvedSource = mergedSource.primary;
                    }
                    break;
                case 2:
                    TaskBundle defaultSettings = ObjectWrapper.parseResponse(new ProStatus(21), this.primary.mediaRequest);
                    // The parsed source is used only when options is null; otherwise nothing
                    // beyond the own url is collected.
                    if (defaultSettings.options != null) {
                        defaultSettings = null;
                    }

                    if (defaultSettings != null) {
                        resolvedSource = defaultSettings.source;
                    }
                    break;
                case 0:
                default:
                    break;
            }
            if (resolvedSource == null) {
                String info = this.primary.mediaRequest.url;
            }
        }

        // The same IntFlags.typeOf value picks how the resolved source is read: 1 goes through
        // fetch, 2 is loaded as a DashManifest.
        if (resolvedSource != null) {
            int playbackType = this.primary.mediaType;
            switch (IntFlags.ordinal(playbackType)) {
                case 1:
                    // The resolved source goes through fetch and every url that fetch reports is
                    // added.
                    LoadResult recursive = this.fetch((Object) resolvedSource);
                    Set extracted = recursive.urls;
                    urls.addAll(extracted);
                    break;
                case 2:
                    LoadResult streamResult = FetchTask.loadDescriptor((DashManifest) resolvedSource);
                    Set streamUrls = streamResult.urls;
                    urls.addAll(streamUrls);
                    break;
                // Any other ordinal adds an empty set, leaving only the own url.
                case 0:
                default:
                    Set empty = Collections.emptySet();
                    urls.addAll(empty);
                    break;
            }
        }
        return urls;
    }

    /**
     * Unlike collectPrimary, the playlist's own url is not added; only the urls that fetch or
     * loadDescriptor report for the playlist object are returned.
     */
    public final HashSet collectSecondary() throws ErrorCodeException {
        HashSet urls = new HashSet();
        // typeOf 0 is read as a SimpleRequest, 1 as a BatchRequest and 2 as a DashManifest. Other
        // values add nothing.
        int block = IntFlags.ordinal(this.secondary.playListType);
        switch (block) {
            case 1:
                LoadResult attempt = this.fetch((MediaPlaylist) (Object) this.secondary.playlist);
                Set extracted = attempt.urls;
                urls.addAll(extracted);
                break;
            case 2:
                LoadResult partial = FetchTask.loadDescriptor((DashManifest) this.secondary.playlist);
                Set fetched = partial.urls;
                urls.addAll(fetched);
                break;
            case 0:
                LoadResult fallback = this.fetch((MasterPlaylist) (Object) this.secondary.playlist);
                Set entries = fallback.urls;
                urls.addAll(entries);
                break;
            default:
                break;
        }
        return urls;
    }

    @Override
    public final void onPostExecute(Object raw) {
        LoadResult result = (LoadResult) raw;
        // An inactive task only unregisters, and its urls are dropped.
        if (!this.isActive()) {
            this.unregister();
        } else {
            // An empty set leaves the loader untouched; unregister runs on both paths.
            if (result.urls.size() > 0) {
                ResourceLoader loader = (ResourceLoader) this.managerRef.get();
                loader.excludedKeys.addAll(result.urls);
                loader.listener.removeAll(result.urls);
            }

            this.unregister();
        }
    }
}
