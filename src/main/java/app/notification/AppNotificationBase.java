/*
 * Base for app notifications holding a key, two throttle timers and a lazily opened
 * NewAppNotification preferences file; StartupManager reads the pending timer, preferences and key
 * to decide on and start its background task.
 */
package app.notification;

import android.content.SharedPreferences;

import app.App;
import ig.ThrottleTimer;

import java.util.concurrent.TimeUnit;

public abstract class AppNotificationBase {

    public static final int DEFAULT_VERSION = 0;
    public static final long ONE_DAY_SECONDS = TimeUnit.DAYS.toSeconds(1);
    public static final long SNOOZE_SECONDS = TimeUnit.DAYS.toSeconds(1);

    public SharedPreferences preferences;

    public String notificationKey;
    public ThrottleTimer reminderLimiter;
    public ThrottleTimer pendingTimer;

    public final SharedPreferences getPreferences() {
        // Opened on first use and cached; mode 0 is Context.MODE_PRIVATE.
        if (preferences == null) {
            preferences = App.context.getSharedPreferences("NewAppNotification", 0);
        }
        return preferences;
    }

}
