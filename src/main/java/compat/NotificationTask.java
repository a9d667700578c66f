package compat;

import android.app.Notification;
import android.os.RemoteException;
import android.support.v4.app.INotificationSideChannel;

/**
 * A notification to hand to the side-channel listeners of a package instead of the system.
 */
public final class NotificationTask {

    public final String packageName;
    public final int id;
    public final String tag;
    public final Notification notification;

    public NotificationTask(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.tag = null;
        this.notification = notification;
    }

    public void send(INotificationSideChannel channel) throws RemoteException {
        channel.notify(packageName, id, tag, notification);
    }
}
