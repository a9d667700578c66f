package positioning;

import android.view.View;

/**
 * Places a floating view at a position inside its parent, keeping the whole view visible.
 */
public final class ViewPositioner {

    private ViewPositioner() {
    }

    /** Moves view to (x, y), pulled back inside a parent of parentWidth x parentHeight. */
    public static void place(View view, float x, float y, int parentWidth, int parentHeight) {
        float maxX = Math.max(0, parentWidth - view.getWidth());
        float maxY = Math.max(0, parentHeight - view.getHeight());
        view.setX(Math.min(Math.max(x, 0f), maxX));
        view.setY(Math.min(Math.max(y, 0f), maxY));
    }
}
