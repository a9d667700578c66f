/*
 * Builds the Context used to inflate a themed view. It reads the overlay theme attribute first,
 * and only when one is set and the context does not already use it does it wrap the context. Then
 * it layers the view's own theme attribute on top, so a theme set in the layout takes precedence
 * over the overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import valnonix.apps.vd.R;

public abstract class ThemeOverlays {
    /**
     * Index 0 is the platform theme attribute and index 1 the app's; createThemedContext reads
     * them in that order.
     */
    public static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    /**
     * A one-element array, so the overlay resource is read at index 0.
     */
    public static final int[] OVERLAY_ATTRS = new int[]{R.attr.materialThemeOverlay};

    // Wraps the context in the overlay theme unless it already carries that overlay.
    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeId;
        boolean alreadyWrapped = false;
        // The TypedArray is recycled right after its one value is read, because obtained arrays
        // are pooled and must be returned once used.
        TypedArray overlayArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        Context themedContext = context;
        // Only a wrapper whose theme resource id equals the overlay counts as wrapped, which stops
        // nested views from stacking the same overlay twice.
        if (themedContext instanceof ContextThemeWrapper) {
            if (((ContextThemeWrapper) themedContext).getThemeResId() == resourceId) {
                alreadyWrapped = true;
            }
        }
        // A zero resource id means no overlay is declared, and the original context is returned
        // unchanged.
        if (resourceId != 0) {
            if (!alreadyWrapped) {
                // The new wrapper is built from the original context, so the overlay is added over
                // the caller's existing theme.
                themedContext = new ContextThemeWrapper(context, resourceId);
                TypedArray themeArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
                themeId = themeArray.getResourceId(0, 0);
                int resourceId2 = themeArray.getResourceId(1, 0);
                themeArray.recycle();
                // The platform theme attribute wins; the app attribute is used only when the
                // platform one is unset.
                if (themeId == 0) {
                    themeId = resourceId2;
                }
                if (themeId != 0) {
                    // Applying with force set to true lets the layout's theme override values the
                    // overlay already set.
                    themedContext.getTheme().applyStyle(themeId, true);
                }
                return themedContext;
            }
        }
        // Reached when no overlay is set or the context already carries it; either way the caller
        // gets the original context.
        return themedContext;
    }
}
