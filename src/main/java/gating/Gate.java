/*
 * Contract for something that can be checked against an activity and placement, shown, and torn
 * down.
 */
package gating;

import android.app.Activity;

public interface Gate {
    void show();
    boolean canShow(Activity activity, String placement);
    void destroy();
}
