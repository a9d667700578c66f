package app.compat;

import android.view.WindowInsetsController;

import androidx.annotation.RequiresApi;

/**
 * Window insets helpers of API 30 and later.
 */
public final class InsetsCompat {

    private InsetsCompat() {
    }

    /**
     * Hidden system bars come back for a moment when the user swipes from the screen edge, and hide
     * again by themselves (the immersive behaviour of fullscreen video).
     */
    @RequiresApi(30)
    public static void setImmersiveBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
