/*
 * Holds a notification's fields and flags until build turns them into a platform Notification.
 * Callers set the public fields and call setFlag as needed, then call build once per posting. The
 * Notification held here only carries the icon, the time and the flags. It is never posted itself.
 */
package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Collects a notification's content for a channel and builds it with the platform builder:
 * small icon (notification.icon), title, text, progress bar, tap intent and flags
 * (2 ongoing, 16 auto-cancel).
 */
public final class NotificationBuilder {

    /** Texts longer than this are cut, as the system would refuse them. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /**
     * The constructor gives it a timestamp; callers set icon and flags on it directly or through
     * setFlag.
     */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notification.when = System.currentTimeMillis();
    }

    /**
     * A 6000-character text comes back cut to its first 5120 characters. Null and shorter texts
     * come back unchanged.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public void setFlag(int flag) {
        // Flags are only ever OR-ed in here, and nothing in this class clears them.
        notification.flags |= flag;
    }

    public Notification build() {
        // Builders from API 26 on need the channel id; older ones have no channels.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setOnlyAlertOnce(true);
        // With progressMax 0 and progressIndeterminate false no bar is added. For example,
        // progressMax 100 and progress 40 shows a bar 40% full.
        if (progressMax > 0 || progressIndeterminate) {
            builder.setProgress(progressMax, progress, progressIndeterminate);
        }
        Notification built = builder.build();
        // Copies back every flag set here, not only the two that were passed to the builder.
        built.flags |= notification.flags;
        return built;
    }
}
