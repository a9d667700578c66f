/*
 * Touch handler whose behavior depends on a type code. Type 0 hides the start page editor on any
 * touch. Other types act on a popup target: a press inside the showing popup posts its r on v
 * after 250 ms, and a release removes r. It always returns false, so the view's own touch handling
 * still runs.
 */
package app.browser.startpage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.ads.bridge.h2_2;

public final class TouchDismissListener implements View.OnTouchListener {
    public final int type;
    public final Object target;

    public TouchDismissListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                StartPageViewController startPageViewController = (StartPageViewController) this.target;
                startPageViewController.setEditorVisible(false);
                return false;
            default:
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // Any type other than 0 requires the target to be an h2_2, or the cast throws.
                h2_2 popup = (h2_2) this.target;
                if (action == MotionEvent.ACTION_DOWN) {
                    PopupWindow popupWindow = popup.z;
                    // a press inside the shown popup schedules its runnable
                    if (popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popup.z.getWidth() && y >= 0 && y < popup.z.getHeight()) {
                        popup.v.postDelayed(popup.r, 250L);
                        return false;
                    }
                }
                // A release within 250 ms of the press removes r before it runs; holding longer
                // lets it run first.
                if (action == MotionEvent.ACTION_UP) {
                    popup.v.removeCallbacks(popup.r);
                }
                return false;
        }
    }
}
