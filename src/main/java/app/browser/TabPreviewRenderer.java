/*
 * Draws a scaled-down bitmap of a view for tab previews. computePreviewSize picks whichever
 * browser container is visible and derives a bitmap size and scale from it and the screen
 * orientation. renderPreview draws the source view into a bitmap of that size with scroll bars
 * hidden, and returns null when the container has not been measured yet.
 */
package app.browser;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.widget.FrameLayout;

public final class TabPreviewRenderer {
    /**
     * RGB_565 stores 2 bytes per pixel and has no alpha channel.
     */
    public static final Bitmap.Config PREVIEW_CONFIG = Bitmap.Config.RGB_565;

    public FrameLayout primaryView;
    public FrameLayout secondaryView;

    public Context context;

    public final Bitmap renderPreview(View source) {
        // The finally block turns both scroll bars back on, even when drawing throws.
        try {
            source.setHorizontalScrollBarEnabled(false);
            source.setVerticalScrollBarEnabled(false);
            final PreviewSize size = computePreviewSize();
            final Bitmap bitmap;
            Canvas canvas;

            if (size != null) {
                bitmap = Bitmap.createBitmap(size.width, size.height, PREVIEW_CONFIG);
                canvas = new Canvas(bitmap);

                if (PREVIEW_CONFIG == Bitmap.Config.RGB_565) {
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 4));
                }

                // Shifting by the scroll offset times the scale, then scaling, places the visible
                // part of the view at the bitmap's origin.
                canvas.translate(-source.getScrollX() * size.scale, -source.getScrollY() * size.scale);
                canvas.scale(size.scale, size.scale);
                source.draw(canvas);
            } else {
                bitmap = null;
            }

            return bitmap;
        } finally {
            source.setHorizontalScrollBarEnabled(true);
            source.setVerticalScrollBarEnabled(true);
        }
    }

    public final PreviewSize computePreviewSize() {
        View targetView;

        // Falls back to secondaryView only when it is visible and primaryView is not; if neither
        // is visible, primaryView is measured anyway.
        targetView = primaryView;
        if (targetView.getVisibility() != View.VISIBLE) {
            targetView = secondaryView;

            if (targetView.getVisibility() != View.VISIBLE) {
                targetView = primaryView;
            }
        }

        final int originalWidth;
        final int originalHeight;
        final int previewWidth;
        final int previewHeight;
        final float scale;
        // Portrait keeps the aspect ratio at a quarter of the size: a 1080x1920 container gives a
        // 270x480 preview at scale 0.25.
        if (targetView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            originalWidth = targetView.getWidth();
            originalHeight = targetView.getHeight();

            scale = 0.25f;
            previewWidth = (int) (originalWidth * scale);
            previewHeight = (int) (originalHeight * scale);

        } else {
            // landscape previews are square, capped at half the view height
            originalWidth = targetView.getWidth();
            scale = 0.5f;
            // For example, a 1920x1080 container gives a side of min(1920, 540) = 540 at scale
            // 0.5.
            previewWidth = Math.min(originalWidth, (int) (targetView.getHeight() * scale));
            originalHeight = originalWidth;
            previewHeight = previewWidth;
        }

        // A container that has not been laid out reports a width or height of 0, and the caller
        // then gets no bitmap.
        if (originalWidth == 0 || originalHeight == 0 || previewWidth == 0 || previewHeight == 0) {
            return null;
        }

        final PreviewSize size = new PreviewSize();
        size.width = previewWidth;
        size.height = previewHeight;
        size.scale = scale;

        return size;
    }
}
