/*
 * Thumbnail loader that decodes a video frame straight from the download item's own URL, without
 * choosing among streams or segments.
 */
package app.media6;

import android.graphics.Bitmap;

import app.download.DownloadItem;

import java.io.IOException;

public final class FallbackThumbnailLoader extends BaseThumbnailLoader {

    public FallbackThumbnailLoader(ThumbnailContext context, DownloadItem source) {
        super(context, source);
    }

    @Override
    public final Bitmap loadBitmap() throws IOException {
        return loadVideoFrame(item.url);
    }
}
