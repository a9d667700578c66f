/*
 * Picks the entry with the smallest known height from a titled list of media items, then decodes a
 * video frame from its request URL paired with the download's request.
 */
package app.media6;

import android.graphics.Bitmap;

import app.download.DownloadItem;

import media.GenericMediaItem;
import media.TitledList;

import http.Request;

import java.io.IOException;
import java.util.ArrayList;

public final class VariantThumbnailLoader extends BaseThumbnailLoader {

    public VariantThumbnailLoader(ThumbnailContext context, DownloadItem source) {
        super(context, source);
    }

    @Override
    public final Bitmap loadBitmap() throws IOException {
        var source = item;
        ArrayList entries = ((TitledList) source.source).entries;
        // Starting from the first entry means an empty list throws IndexOutOfBoundsException.
        GenericMediaItem lowestHeightItem = (GenericMediaItem) entries.get(0);

        for (GenericMediaItem entry : (ArrayList<GenericMediaItem>) entries) {
            // Entries without a height count as Integer.MAX_VALUE, so they win only when no entry
            // has a height, and then the first is kept. For example, heights none, 480, 240 pick
            // 240.
            var itemHeight = entry.hasHeight() ? entry.height : Integer.MAX_VALUE;
            var lowestItemHeight =
                lowestHeightItem.hasHeight() ? lowestHeightItem.height : Integer.MAX_VALUE;
            if (itemHeight < lowestItemHeight) {
                lowestHeightItem = entry;
            }
        }

        return loadVideoFrame(
            new Request(lowestHeightItem.mediaRequest.url, source.url)
        );
    }
}
