/*
 * Lets a finger drag a view inside its parent and keeps both navigation drawers locked for the
 * gesture. On release, a short movement is treated as a click; a longer one stores the view's
 * position as fractions of the parent size. ACTION_DOWN records the touch point, the view origin
 * and the earlier drawer lock states. ACTION_MOVE repositions the view through ViewPositioner, and
 * ACTION_UP unlocks only the drawers that were unlocked before. The activity, position and both
 * PointF fields are dereferenced without checks, so they must be set before the first touch.
 */
package app.media6;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import geometry.RelativePosition;

import valnonix.apps.vd.activity.MasterActivity;

import positioning.ViewPositioner;

/**
 * A touch listener that allows to move a generic view along the screen and set its position to a
 * {@link RelativePosition} object.
 */
public final class DragTouchListener implements View.OnTouchListener {

    public MasterActivity activity;
    public RelativePosition position;
    public PointF downPoint;
    public PointF viewStart;

    /**
     * True when the start drawer was already locked at ACTION_DOWN, so ACTION_UP leaves it locked.
     */
    public boolean wasPlaying;
    /**
     * The same flag for the end drawer.
     */
    public boolean resumeOnUp;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        var action = event.getAction();
        var activity = this.activity;
        var viewStart = this.viewStart;
        var downPoint = this.downPoint;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                viewStart.x = view.getX();
                viewStart.y = view.getY();
                // Remember which drawers were already locked, then lock both while dragging.
                wasPlaying = this.activity.drawerLayout.getDrawerLockMode(this.activity.startNavigationView) != 0;
                resumeOnUp = this.activity.drawerLayout.getDrawerLockMode(this.activity.endNavigationView) != 0;
                // Lock mode 1 is DrawerLayout's locked-closed mode, so a swipe during the drag
                // cannot open a drawer.
                activity.drawerLayout.setDrawerLockMode(1, activity.startNavigationView);
                activity.drawerLayout.setDrawerLockMode(1, activity.endNavigationView);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Event coordinates are relative to the view, so after each move the finger sits
                // at the same offset as at ACTION_DOWN. That is why downPoint is never updated.
                // Example: a view at x 100 touched at 20 with the finger now at 35 moves to 115.
                var moveX = view.getX() + (int) (event.getX() - downPoint.x);
                var moveY = view.getY() + (int) (event.getY() - downPoint.y);
                var parent = (View) view.getParent();

                ViewPositioner.place(view, moveX, moveY, parent.getWidth(), parent.getHeight());
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Allow clicks with a tolerance.
                var diffX = view.getX() - viewStart.x;
                var diffY = view.getY() - viewStart.y;
                // Under 10 pixels of travel on both axes counts as a tap: the view snaps back to
                // its start and performClick fires. For example, a shift of 6,4 is a click and
                // 12,0 is a drag.
                if (Math.abs(diffX) < 10 && Math.abs(diffY) < 10) {
                    var parent = (View) view.getParent();
                    ViewPositioner.place(view, viewStart.x, viewStart.y, parent.getWidth(), parent.getHeight());
                    view.performClick();
                } else {
                    var parent = (View) view.getParent();
                    // Stored as fractions so the position holds at another parent size. For
                    // example, x 270 in a 1080-wide parent gives 0.25.
                    position.x = view.getX() / parent.getWidth();
                    position.y = view.getY() / parent.getHeight();
                }

                if (!wasPlaying) {
                    activity.unlockStartDrawer();
                }

                if (!resumeOnUp) {
                    activity.unlockEndDrawer();
                }

                wasPlaying = false;
                resumeOnUp = false;
                break;
            }
        }

        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
