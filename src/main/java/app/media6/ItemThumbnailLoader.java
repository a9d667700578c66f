/*
 * Produces a thumbnail for a download whose source is a DASH manifest. loadBitmap lists the
 * manifest's representations and asks pickItem for one that passes CaseFilter(28); if one is
 * found, it loads an image from that stream's first segment. Otherwise it tries CaseFilter(29) and
 * decodes a frame from the first media segment, adding the init segment when one leads the list.
 * Each branch returns its own result, which may be null, and null also comes back when neither
 * filter matches.
 */
package app.media6;

import android.graphics.Bitmap;

import app.dash.ErrorCodeException;
import app.dash.TrackId;
import app.dash.SegmentInfo;

import app.download.DownloadItem;

import filters.CaseFilter;

import androidx.media3.exoplayer.dash.manifest.DashManifest;

import manifest.ParserUtil;

import http.Request;

import filters.ItemFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class ItemThumbnailLoader extends BaseThumbnailLoader {

    public ItemThumbnailLoader(ThumbnailContext context, DownloadItem source) {
        super(context, source);
    }

    @Override
    public final Bitmap loadBitmap() throws ErrorCodeException, IOException, InterruptedException,
        ExecutionException {

        var source = item;
        // source.source must be a DashManifest; any other type fails here with ClassCastException.
        var descriptor = (DashManifest) source.source;
        var items = ParserUtil.listRepresentations(descriptor, null);
        ItemFilter filter;
        Bitmap bitmap = null;

        filter = new CaseFilter(28);
        var streamLow = pickItem(items, filter);
        // Once a stream matches the first filter, its result is returned even when it is null, so
        // the second filter is never tried.
        if (streamLow != null) {
            ArrayList segments = ParserUtil.resolveSegments(
                (DashManifest) source.source,
                streamLow).representations;
            // Only the first resolved segment's URL is used; an empty list yields a null URL and
            // so a null bitmap.
            var url = segments.size() > 0 ? ((SegmentInfo) segments.get(0)).url : null;

            if (url == null) {
                String sourceUrl = source.url.url;
            } else {
                bitmap = loadImage(new Request(url, source.url));
            }

            return bitmap;
        }

        filter = new CaseFilter(29);
        var streamHigh = pickItem(items, filter);
        if (streamHigh != null) {
            ArrayList segments = ParserUtil.resolveSegments(
                (DashManifest) source.source,
                streamHigh).representations;

            // There is nothing to decode when there are no segments, or when the only segment is
            // an init segment with no media segment after it.
            if (segments.isEmpty() ||
                ((SegmentInfo) segments.get(0)).initSegment && segments.size() < 2) {
                Objects.toString(source.url);
            } else {
                // An init segment at the head is followed by the first media segment.
                int mediaSegmentOffset = ((SegmentInfo) segments.get(0)).initSegment ? 1 : 0;
                // For example, segments [init, media0, ...] give offset 1, with the init request
                // taken from index 0 and the media request from index 1. Segments [media0, ...]
                // give offset 0 and no init request.
                var initSegment = mediaSegmentOffset > 0 ?
                                  new Request(((SegmentInfo) segments.get(0)).url, source.url) :
                                  null;

                bitmap = loadSegmentFrame(
                    initSegment,
                    new Request(((SegmentInfo) segments.get(mediaSegmentOffset)).url, source.url));
            }

            return bitmap;
        }

        String sourceUrl = source.url.url;
        return null;
    }

    /**
     * Searches only the items the filter accepts. It prefers a default item with the smallest
     * priority, then the smallest bandwidth among items whose priority is not -1, then the
     * smallest mediaIndex other than -1, then the last accepted item. It returns null when nothing
     * passes, and strict comparisons keep the earlier of two equal candidates.
     */
    public static TrackId pickItem(
        ArrayList<TrackId> items, ItemFilter filter) {

        TrackId flagshipItem = null;
        TrackId lowestItem = null;
        TrackId lowestMediaIndexItem = null;
        TrackId lastItem = null;

        for (TrackId i : items) {
            if (!filter.test(i)) {
                continue;
            }

            if (i.isDefault()) {
                if (flagshipItem == null || i.priority < flagshipItem.priority) {
                    flagshipItem = i;
                }
            }

            if (i.priority != -1) {
                if (lowestItem == null || i.bandwidth < lowestItem.bandwidth) {
                    lowestItem = i;
                }
            }

            if (i.mediaIndex != -1) {
                if (lowestMediaIndexItem == null || i.mediaIndex < lowestMediaIndexItem.mediaIndex) {
                    lowestMediaIndexItem = i;
                }
            }

            lastItem = i;
        }

        if (flagshipItem != null) {
            return flagshipItem;
        } else if (lowestItem != null) {
            return lowestItem;
        } else if (lowestMediaIndexItem != null) {
            return lowestMediaIndexItem;
        } else {
            return lastItem;
        }
    }
}
