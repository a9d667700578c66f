/*
 * Holds a context together with its system NotificationManager, looked up once when the wrapper is
 * made.
 */
package compat;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The system notification manager of a context.
 */
public final class NotificationManagerWrapper {

    public final Context context;
    public final NotificationManager manager;

    public NotificationManagerWrapper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
