/*
 * Posts download notifications and keeps their progress current from a background thread.
 * showNotification posts a notification and, on its first call, starts a HandlerThread whose
 * Handler runs this Runnable. run walks the active downloads, refreshing progress notifications
 * for pending or running tasks and cancelling the rest, and repeats every second while any refresh
 * reports a change. The handler and the handlerStarted flag are shared by the two methods and
 * guarded by the instance lock.
 */
package app.notify;

import holder.ContextHolder;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import app.data.DownloadTask;
import app.media6.MultiRoleHolder;

import compat.ApplicationServices;
import compat.NotificationTask;
import compat.SideChannelManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import valnonix.apps.vd.downloadmanager.service.DownloadService;

import notify.DownloadNotifier;

public final class NotificationUpdater implements Runnable
{
    public ContextHolder context;
    public ApplicationServices compat;
    public MultiRoleHolder state;
    public boolean handlerStarted;
    public Handler handler;

    public final void showNotification(int id, Notification notification)
    {
        // Below API 33 no runtime permission is needed, so err is 0, the value of
        // PackageManager.PERMISSION_GRANTED; if the permission is denied the post is skipped, but
        // the refresh thread below is still started.
        int err = Build.VERSION.SDK_INT >= 33 ? ContextCompat.checkSelfPermission(context.context, "android.permission.POST_NOTIFICATIONS")
                                               : 0;
        if (err == 0)
        {
            ApplicationServices services = compat;
            Bundle extras = notification.extras;
            NotificationManager notificationManager = services.notificationManager;
            // Side-channel notifications are handed to the shared manager and cancelled locally
            if (extras != null && extras.getBoolean("android.support.useSideChannel"))
            {
                NotificationTask task = new NotificationTask(services.context.getPackageName(), id, notification);
                // The shared manager is created lazily under the static lock, so concurrent
                // callers create one instance and queue their tasks on its handler as message 0.
                synchronized (ApplicationServices.sideChannelLock)
                {
                    if (ApplicationServices.sideChannelManager == null)
                        ApplicationServices.sideChannelManager = new SideChannelManager(services.context.getApplicationContext());
                    ApplicationServices.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
                }
                notificationManager.cancel(null, id);
            }
            else
                notificationManager.notify(null, id, notification);
        }

        synchronized (this)
        {
        if (!handlerStarted)
        {
            // Priority 10 is Android's background thread priority.
            HandlerThread handlerThread = new HandlerThread("TimeIntervalNotificationLooperThread", +10);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            // The first refresh runs as soon as the new looper picks it up.
            handler.post(this);
            handlerStarted = true;
        }
        }
    }

    public final void cancelNotification(int id)
    {
        compat.notificationManager.cancel(null, id);
    }

    @Override
    public final void run()
    {
        ArrayList<DownloadTask> list = (ArrayList<DownloadTask>) DownloadService.getActiveDownloads();
        MultiRoleHolder multiRoleHolder = state;
        boolean change = false;
        for (DownloadTask task : list)
        {
            if (task.isPendingOrRunning())
                change |= ((DownloadNotifier) multiRoleHolder.target).showProgressNotification(task);
            else
                ((DownloadNotifier) multiRoleHolder.target).cancelNotification(task.downloadId);
        }
        // Reschedules only while progress changes. Otherwise it stops the looper and clears the
        // flag, so the next showNotification starts a fresh thread. The flag is read and cleared
        // under this lock only, as showNotification reads and sets it.
        synchronized (this)
        {
        if (change)
            handler.postDelayed(this, 1000L);
        else if (handlerStarted)
        {
            handler.removeCallbacks(this);
            handler.getLooper().quit();
            handlerStarted = false;
        }
        }
    }
}
