package ui.toast;

import android.graphics.Typeface;
import android.widget.Toast;

public abstract class ToastDefaults {
    public static final int textSize = 16;
    public static final Typeface typeface;
    public static final boolean allowQueue = true;
    /**
     * -1 marks the gravity or an offset as not set, so the toast keeps its own.
     */
    public static final int gravity = -1;
    public static final int xOffset = -1;
    public static final int yOffset = -1;
    /**
     * Single mutable shared slot holding the current Toast, or null.
     */
    public static Toast lastToast = null;
    public static final boolean tintIcon = true;

    static {
        // Style 0 is Typeface.NORMAL.
        typeface = Typeface.create("sans-serif-condensed", 0);
    }
}
