package notifications;

import app.notification.AppNotificationBase;

/**
 * The notice that a new version of the app is available (its preferences are the
 * "NewAppNotification" file); notificationId is the id it is posted under, apart from the
 * service (500) and download (id + 1000, id + 2000) notifications.
 */
public final class NewAppNotifier extends AppNotificationBase {

    public static final int notificationId = 400;
}
