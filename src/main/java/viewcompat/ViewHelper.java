package viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

/**
 * View helpers for the accessibility actions: the running property animators by view, and
 * moving a view sideways.
 */
public final class ViewHelper {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> animatorsByView = new WeakHashMap<>();

    private ViewHelper() {
    }

    /**
     * Moves the view by offset pixels to the right (left when negative).
     */
    public static void offsetHorizontally(int offset, View view) {
        ViewCompat.offsetLeftAndRight(view, offset);
    }
}
