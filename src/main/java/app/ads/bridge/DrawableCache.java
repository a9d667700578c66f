package app.ads.bridge;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * The shared drawable loader. Drawables come through AppCompat's resource manager, which caches
 * them and also inflates vector drawables on old API levels.
 */
public final class DrawableCache {
    private static DrawableCache instance;

    private DrawableCache() {
    }

    public static synchronized DrawableCache get() {
        if (instance == null) {
            instance = new DrawableCache();
        }
        return instance;
    }

    public Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
