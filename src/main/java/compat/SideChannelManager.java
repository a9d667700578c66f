/*
 * Delivers one queued notification per message on a dedicated thread. Each message carries a
 * NotificationTask. Every matching service gets its own connection that sends the task once and
 * then unbinds. A service that cannot be bound or that throws simply misses that task. Nothing is
 * kept between messages.
 */
package compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.INotificationSideChannel;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;
import java.util.Set;

/**
 * Delivers side-channel notifications on its own thread: a task sent to handler (what 0) goes to
 * every service of the device that listens on the side channel, each bound for the delivery and
 * unbound afterwards. Without such a service the task is dropped.
 */
public final class SideChannelManager implements Handler.Callback {

    public final Context context;
    public final Handler handler;

    public SideChannelManager(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("NotificationManagerCompat");
        // The thread must be started before getLooper returns its looper. This class never quits
        // it.
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Other message kinds are left to the handler's default handling.
        if (message.what != 0) {
            return false;
        }
        final NotificationTask task = (NotificationTask) message.obj;
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(NotificationManagerCompat.ACTION_BIND_SIDE_CHANNEL), 0);
        // Only services whose package is an enabled notification listener are bound below.
        Set<String> enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(context);
        for (ResolveInfo info : services) {
            if (info.serviceInfo == null || !enabledPackages.contains(info.serviceInfo.packageName)) {
                continue;
            }
            ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            Intent intent = new Intent(NotificationManagerCompat.ACTION_BIND_SIDE_CHANNEL).setComponent(component);
            // A new connection is made for each service, so each unbind releases just that one
            // binding.
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    try {
                        task.send(INotificationSideChannel.Stub.asInterface(service));
                    } catch (Exception ignored) {
                        // a listener that fails misses this notification only
                    }
                    // Unbinds after the attempt whether sending succeeded or not, so the service
                    // is not kept bound.
                    context.unbindService(this);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // BIND_WAIVE_PRIORITY stops the binding from raising the service's process priority. A
            // failed bind is still unbound to release the connection.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY)) {
                context.unbindService(connection);
            }
        }
        // Reports the message as handled even when no service received the task.
        return true;
    }
}
