/*
 * Foreground listener that is also told when an activity starts and when it stops.
 */
package lifecycle;

import android.app.Activity;

public interface ActivityLifecycleListener extends ForegroundListener {
    void onActivityStarted(Activity activity);
    void onActivityStopped(Activity activity);
}
