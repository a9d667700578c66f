package app.drawable;

import android.graphics.drawable.Drawable;

/**
 * Drawable layout direction through the API 23 framework methods.
 */
public final class DrawableApi23Helper {

    private DrawableApi23Helper() {
    }

    /** True when the change needs the drawable redrawn. */
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }

    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
