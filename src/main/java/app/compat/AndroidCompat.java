package app.compat;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Small platform helpers.
 */
public final class AndroidCompat {

    private AndroidCompat() {
    }

    public static Looper mainLooper() {
        return Looper.getMainLooper();
    }

    /**
     * Wraps the drawable so it can be tinted on every API level.
     */
    public static Drawable wrapDrawable(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }
}
