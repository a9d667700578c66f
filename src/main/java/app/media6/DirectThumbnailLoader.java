/*
 * Thumbnail loader that passes a request held in a public field to the inherited loadImage.
 */
package app.media6;

import android.graphics.Bitmap;

import app.download.DownloadItem;

import http.Request;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class DirectThumbnailLoader extends BaseThumbnailLoader {

    /**
     * Must be set before loadBitmap runs, because it is passed to loadImage without a check.
     */
    public Request url;

    public DirectThumbnailLoader(ThumbnailContext context, DownloadItem source) {
        super(context, source);
    }

    @Override
    public final Bitmap loadBitmap()
        throws IOException, InterruptedException, ExecutionException {
        return loadImage(url);
    }
}
