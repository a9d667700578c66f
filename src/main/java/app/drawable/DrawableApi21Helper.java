package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawable layout direction from API 21 on: the framework method from API 23, the hidden
 * method below it (DrawableCompat picks).
 */
public final class DrawableApi21Helper {

    private DrawableApi21Helper() {
    }

    public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
        DrawableCompat.setLayoutDirection(drawable, layoutDirection);
    }
}
