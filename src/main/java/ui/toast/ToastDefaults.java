package ui.toast;

import android.graphics.Typeface;
import android.widget.Toast;

public abstract class ToastDefaults {
    public static final int defaultPadding = 16;
    public static final Typeface condensedTypeface;
    public static final boolean enableAnimations = true;
    /**
     * -1 marks an index, offset or size as not set.
     */
    public static final int notSetIndex = -1;
    public static final int notSetOffset = -1;
    public static final int notSetSize = -1;
    /**
     * Single mutable shared slot holding the current Toast, or null.
     */
    public static Toast currentToast = null;
    public static final boolean showIcons = true;

    static {
        // Style 0 is Typeface.NORMAL.
        condensedTypeface = Typeface.create("sans-serif-condensed", 0);
    }
}
