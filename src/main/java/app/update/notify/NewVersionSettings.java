package app.update.notify;

import app.App;
import app.notification.AppNotificationBase;

import ig.ThrottleTimer;

public final class NewVersionSettings extends AppNotificationBase {
    /**
     * The two keys name persisted timestamps, so renaming either one loses the stored times.
     */
    public NewVersionSettings() {
         // The setting newAppNotificationUrl, when set, names another address (runs and tests serve it locally).
         notificationKey  = App.preferences.getString("newAppNotificationUrl", "https://updates.example/notification/new_version_vd");
         // Allows the new-version dialog again only after one day has passed.
         reminderLimiter  = new ThrottleTimer(getPreferences(), "NEW_APP_DIALOG_LAST_SHOWN_TIME_KEY", ONE_DAY_SECONDS);
         pendingTimer     = new ThrottleTimer(getPreferences(), "NEW_APP_LAST_CHECK_TIME_KEY",         SNOOZE_SECONDS);
    }
}
