package holder;

import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import ui.SlideAnimation;

/**
 * Slides the toolbar container (value) in and out by changing its top margin: 0 shows it fully,
 * minus its height hides it above the screen edge.
 */
public final class ProviderHolder {

    public Object value;

    /** Puts the container's top edge at topMargin. */
    public void setPosition(int topMargin) {
        ViewGroup container = (ViewGroup) value;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.topMargin = topMargin;
        container.setLayoutParams(params);
    }

    /** Moves the container up by its height, at once for a duration of 0, else animated over durationMs. */
    public void hideToolbar(int durationMs) {
        ViewGroup container = (ViewGroup) value;
        container.clearAnimation();
        int current = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).topMargin;
        int target = -container.getHeight();
        if (durationMs <= 0) {
            setPosition(target);
        } else if (current != target) {
            SlideAnimation animation = new SlideAnimation(this, current, target - current);
            animation.setDuration(durationMs);
            animation.setInterpolator(new AccelerateInterpolator());
            container.startAnimation(animation);
        }
    }
}
