package compat;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification services of one context (as NotificationManagerCompat keeps them): the
 * platform NotificationManager, and the process-wide side-channel manager for notifications that
 * ask to be delivered through a side channel, created once under sideChannelLock.
 */
public final class ApplicationServices {
    public static final Object sideChannelLock = new Object();
    public static SideChannelManager sideChannelManager;

    public final Context context;
    public final NotificationManager notificationManager;

    public ApplicationServices(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
