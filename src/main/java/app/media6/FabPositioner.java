/*
 * Once layout has measured the button's parent, scales a stored relative position to the parent's
 * size, places the floating action button there, and stops watching.
 */
package app.media6;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import geometry.RelativePosition;

import app.layout.LayoutWatcher;

import positioning.ViewPositioner;

/** Moves the fab to the target {@link RelativePosition} position. */
public final class FabPositioner extends LayoutWatcher {
    public FloatingActionButton button;
    public RelativePosition position;

    @Override
    public View getView() {
        return (View) button.getParent();
    }

    @Override
    public void onLayoutChanged() {
        var position = this.position;
        // A value of -1 on either axis means no position was saved. The method returns without
        // detaching, so it is tried again on the next layout change.
        if (position.x == -1 || position.y == -1) {
            return;
        }

        var parentWidth = getView().getMeasuredWidth();
        var parentHeight = getView().getMeasuredHeight();
        // For example, 0.25 of a 1080-wide parent gives x 270.
        var x = position.x * parentWidth;
        var y = position.y * parentHeight;

        ViewPositioner.place(button, x, y, parentWidth, parentHeight);
        detach();
    }
}
