/*
 * Produces a thumbnail for an HLS download. When isMediaSource is true the item's own URL is used;
 * otherwise the master playlist's variants are parsed and one playable variant is chosen. That
 * playlist is fetched, its segments are parsed, and a frame is decoded from the first media
 * segment that is not skipped, together with the last init segment before it. A missing URL,
 * failed fetch, empty body or missing segment each returns null.
 */
package app.media6;

import android.graphics.Bitmap;

import app.download.DownloadItem;

import com.iheartradio.m3u8.data.MasterPlaylist;

import functions.CaseFunction;

import hls.PlaylistParser;

import network.Fetcher;

import http.Request;

import stream.Filter;
import streams.Segment;

import java.io.IOException;
import java.util.List;

public final class PlaylistThumbnailLoader extends BaseThumbnailLoader {

    public PlaylistThumbnailLoader(ThumbnailContext context, DownloadItem source) {
        super(context, source);
    }

    @Override
    public final Bitmap loadBitmap() throws IOException {
        var source = item;
        String url;

        if (source.isMediaSource()) {
            url = source.url.url;
        } else {
            var parser = new PlaylistParser();
            var filters = (List<Filter>) parser.parseVariants(source.url.url, (MasterPlaylist) source.source, null);

            Filter bestFilter = null;
            Filter lowestFilter = null;
            Filter lastFilter = null;

            for (var filter : filters) {
                // Variants that are not playable are ignored entirely, including for the last-seen
                // fallback.
                if (!filter.isPlayable()) {
                    continue;
                }

                // Preference order is a default variant with the smallest priority, then the
                // smallest known height (not -1), then the last playable variant. For example,
                // playable heights 720, 360 and 1080 with no default pick 360.
                if (filter.isDefault()) {
                    if (bestFilter == null || filter.priority < bestFilter.priority) {
                        bestFilter = filter;
                    }
                }

                if (filter.height != -1) {
                    if (lowestFilter == null || filter.height < lowestFilter.height) {
                        lowestFilter = filter;
                    }
                }

                lastFilter = filter;
            }

            if (bestFilter != null) {
                url = bestFilter.info.url;
            } else if (lowestFilter != null) {
                url = lowestFilter.info.url;
            } else if (lastFilter != null) {
                url = lastFilter.info.url;
            } else {
                url = null;
            }
        }

        if (url == null) {
            String sourceUrl = source.url.url;
            return null;
        }

        var fetchResult = Fetcher.fetch(new CaseFunction(21), new Request(url, source.url));
        // The response is used only when the fetch reported no error and a successful status;
        // otherwise it is treated as null.
        var response = fetchResult.error == null && fetchResult.response.isSuccessful() ?
                       fetchResult.response :
                       null;

        if (response == null || response.body == null) {
            "Can't download media playlist, url: ".concat(url);
            return null;
        }

        var segments = new PlaylistParser().parseSegments(
            url, response.body, Integer.MAX_VALUE);

        // Take the first media segment, together with the init segment preceding it.
        Segment segment = null;
        // Skipped segments are passed over, and later init segments overwrite earlier ones, so the
        // nearest preceding one wins. For example, [init A, skipped, init B, media 1] gives init B
        // with media 1.
        Segment lastInitSegment = null;

        for (Object entry : segments) {
            var candidate = (Segment) entry;
            if (candidate.isInit) {
                lastInitSegment = candidate;
            } else if (!candidate.isSkipped) {
                segment = candidate;
                break;
            }
        }

        Request initSegment = null, mediaSegment = null;
        // With no init segment, the frame is decoded from the media segment alone.
        if (segment != null) {
            if (lastInitSegment != null) {
                initSegment = new Request(lastInitSegment.url, source.url);
            }

            mediaSegment = new Request(segment.url, source.url);
        }

        if (mediaSegment == null) {
            "Can't find segment for thumbnail, url: ".concat(url);
            return null;
        }

        return loadSegmentFrame(initSegment, mediaSegment);
    }
}
