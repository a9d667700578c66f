/*
 * Abstract base that subclasses complete with display text and layout settings, with overridable
 * defaults for the string transformer and image scale type.
 */
package app.gallery;

import android.widget.ImageView;

import color.ColorUtils;
import pool.BoundedPool;

public abstract class ImageViewBase extends ColorUtils {

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract boolean isCollapsible();

    public abstract int getMaxLines();

    public abstract int getSpanCount();

    public abstract boolean isSelectable();

    /**
     * Builds a new BoundedPool(21) on every call, so callers do not share one instance unless they
     * keep it.
     */
    public StringTransformer createTransformer() {
        return new BoundedPool(21);
    }
    
    public ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.CENTER_INSIDE;
    }
}
