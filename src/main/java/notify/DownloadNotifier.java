/*
 * Posts the notifications for a download task through the notifier: a progress notice while the
 * task is pending or running, a finish notice when it has completed, an error notice when it has
 * failed, and on Android 7.1 and older a short vibration for either outcome. Each kind registers
 * its notification channel on first use in the process, guarded by a static flag on its builder
 * class. It then fills a NotificationBuilder and posts the notice under an id derived from the
 * task's downloadId. A separate preference switches each kind off, and update and
 * cancelNotification reuse the progress id.
 */
package notify;

import static android.os.Build.VERSION.SDK_INT;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.media.session.b_2;

import com.bumptech.glide.c_2;

import compat.ChannelApi;
import compat.ChannelRegistrar;
import compat.NotificationBuilder;
import compat.NotificationManagerWrapper;

import completion.FinishNotificationBuilder;

import app.App;

import app.data.DownloadTask;

import app.download5.DownloadErrorMessages;

import failure.ErrorNotificationBuilder;

import helpers.ProgressNotificationBuilder;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

import app.support.ObjectWrapper;

import app.bookmarks.TaggedHolder;

import app.settings.AppSettings;

import app.tasks.AudioApiHelper;

public final class DownloadNotifier
{
    /**
     * Must hold an ObjectWrapper before any notice is shown or cancelled, since every use casts
     * it.
     */
    public Object notifier;

    /**
     * Must be a FinishNotificationBuilder; it is reused, so its title is overwritten for each
     * completed task.
     */
    public Object finishBuilder;

    /**
     * Must be an ErrorNotificationBuilder; its title and text are overwritten for each failed
     * task.
     */
    public Object errorBuilder;

    /**
     * Must be a ProgressNotificationBuilder; its title, text, percent and pending fields are
     * rewritten on every call.
     */
    public Object progressBuilder;

    /**
     * Returns true only when a progress notice was posted. It returns false when the preference is
     * off or the task is neither pending nor running, which update takes as the cue to cancel.
     */
    public boolean showProgressNotification(DownloadTask downloadData)
    {
        if (!AppSettings.preferences.getBooleanPref(
                "downloadShowProgressNotification",
                AppSettings.downloadShowProgressNotification))
        {
            return false;
        }

        if (downloadData.isPendingOrRunning())
        {
            final ProgressNotificationBuilder progressBuilder = (ProgressNotificationBuilder) this.progressBuilder;
            progressBuilder.title = downloadData.urlHash;
            // The merging text is chosen only for a running task whose errorCode is 4; every other
            // pending or running task gets the downloading text.
            progressBuilder.text = b_2.H(downloadData.isRunning() && downloadData.errorCode == 4 ? R.string.notificationDownloadProgressMergingFilesText : R.string.notificationDownloadProgressDownloadingText);
            final int[] size = c_2.x(downloadData);
            final long regionStart = size[0];
            final long regionEnd = size[1];
            // regionStart is a long, so 100 * regionStart can't overflow an int; 30 and 120 give
            // 25 percent, and a second value of zero or less gives 0.
            progressBuilder.percent = regionEnd > 0 ? (int) (100 * regionStart / regionEnd) : 0;
            progressBuilder.pending = downloadData.isPending();

            // A null urlHash arrives here as a null title and throws, so a task without one gets
            // no notice.
            if ((String) progressBuilder.title == null)
            {
                throw new RuntimeException("Title not set in download progress notification builder");
            }
            if ((String) progressBuilder.text == null)
            {
                throw new RuntimeException("Text not set in download progress notification builder");
            }
            if ((Integer) progressBuilder.percent == null)
            {
                throw new RuntimeException("Percent progress not set in download progress notification builder");
            }

            // the notification channel is registered once per process
            if (SDK_INT >= Build.VERSION_CODES.O && !ProgressNotificationBuilder.channelCreated)
            {
                Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
                AudioAttributes attributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
                String channelName = b_2.H(R.string.notificationDownloadProgressChannelName);
                MyApplication application = App.application;
                NotificationManagerWrapper managerWrapper = new NotificationManagerWrapper(application);
                int sdk = SDK_INT;
                NotificationChannel channel = null;
                if (sdk >= Build.VERSION_CODES.O)
                {
                    channel = ChannelApi.createChannel("DOWNLOAD_PROGRESS_CHANNEL_ID", channelName, 2);
                    ChannelApi.setDescription(channel, null);
                    ChannelApi.setGroup(channel, null);
                    ChannelApi.setShowBadge(channel, false);
                    ChannelApi.setSound(channel, uri, attributes);
                    ChannelApi.enableLights(channel, false);
                    ChannelApi.setLightColor(channel, 0);
                    ChannelApi.setVibrationPattern(channel, null);
                    ChannelApi.enableVibration(channel, false);
                }
                if (sdk >= Build.VERSION_CODES.O)
                {
                    ChannelRegistrar.createNotificationChannel(managerWrapper.manager, channel);
                }
                ProgressNotificationBuilder.channelCreated = true;
            }

            NotificationBuilder builder = new NotificationBuilder(App.application, "DOWNLOAD_PROGRESS_CHANNEL_ID");
            builder.notification.icon = R.drawable.ic_stat_notify_download_progress;
            builder.contentTitle = NotificationBuilder.limitLength((String) progressBuilder.title);
            // A pending task shows the pending text and 0 percent shows the plain text; otherwise
            // the percent is appended, e.g. the text followed by " (25%)".
            builder.contentText = NotificationBuilder.limitLength(((Boolean) progressBuilder.pending).booleanValue()
                    ? (String) progressBuilder.pendingText
                    : ((Integer) progressBuilder.percent).intValue() == 0
                            ? (String) progressBuilder.text
                            : (String) progressBuilder.text + " (" + (Integer) progressBuilder.percent + "%)");
            int progress = ((Boolean) progressBuilder.pending).booleanValue() ? 0 : ((Integer) progressBuilder.percent).intValue();
            // A running task at 0 percent shows an indeterminate bar, while a pending task shows a
            // determinate bar at 0.
            boolean indeterminate = !((Boolean) progressBuilder.pending).booleanValue() && ((Integer) progressBuilder.percent).intValue() == 0;
            builder.progressMax = 100;
            builder.progress = progress;
            builder.progressIndeterminate = indeterminate;
            // 2 matches Notification.FLAG_ONGOING_EVENT, the flag for a notice the user can't
            // dismiss.
            builder.setFlag(2);
            builder.contentIntent = b_2.T(App.application, "SHOW_DOWNLOAD_VIEW_PARAM");

            Notification notification = builder.build();
            // Progress ids are downloadId + 1000, and cancelNotification must use the same offset;
            // the long id is truncated to an int before the offset is added.
            int notifyId = (int) downloadData.downloadId + 1000;

            ((ObjectWrapper) notifier).showNotification(notifyId, notification);
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * Runs the finish, error and two vibration steps independently. Each checks its own preference
     * and the task state, so a completed task can get both a notice and a vibration.
     */
    public void notifyCompletion(DownloadTask downloadData)
    {
        final TaggedHolder preferences = AppSettings.preferences;
        if (preferences.getBooleanPref(
                "downloadShowFinishNotification",
                AppSettings.downloadShowFinishNotification) && downloadData.isCompleted())
        {
            final String title = downloadData.urlHash;
            final FinishNotificationBuilder finishBuilder = (FinishNotificationBuilder) this.finishBuilder;
            finishBuilder.title = title;
            // Only the title is checked here, because the finish text comes from a fixed resource.
            if (title == null)
            {
                throw new RuntimeException("Title not set in download finish notification builder");
            }

            // Registered once per process like the progress channel, but this channel shows a
            // badge and enables vibration with the one-entry pattern {500}.
            if (SDK_INT >= Build.VERSION_CODES.O && !FinishNotificationBuilder.channelCreated)
            {
                Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
                AudioAttributes attributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
                String channelName = b_2.H(R.string.notificationDownloadFinishedChannelName);
                Vibrator vibrator = (Vibrator) App.application.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {500L};
                MyApplication application = App.application;
                NotificationManagerWrapper managerWrapper = new NotificationManagerWrapper(application);
                int sdk = SDK_INT;
                NotificationChannel channel;
                if (sdk < Build.VERSION_CODES.O)
                {
                    channel = null;
                }
                else
                {
                    channel = ChannelApi.createChannel("DOWNLOAD_FINISH_CHANNEL_ID", channelName, 2);
                    ChannelApi.setDescription(channel, null);
                    ChannelApi.setGroup(channel, null);
                    ChannelApi.setShowBadge(channel, true);
                    ChannelApi.setSound(channel, uri, attributes);
                    ChannelApi.enableLights(channel, false);
                    ChannelApi.setLightColor(channel, 0);
                    ChannelApi.setVibrationPattern(channel, pattern);
                    ChannelApi.enableVibration(channel, true);
                }
                if (sdk >= Build.VERSION_CODES.O)
                {
                    ChannelRegistrar.createNotificationChannel(managerWrapper.manager, channel);
                }
                FinishNotificationBuilder.channelCreated = true;
            }

            NotificationBuilder builder = new NotificationBuilder(App.application, "DOWNLOAD_FINISH_CHANNEL_ID");
            builder.notification.icon = R.drawable.ic_stat_notify_download_finished;
            builder.contentTitle = NotificationBuilder.limitLength(finishBuilder.title);
            builder.contentText = NotificationBuilder.limitLength(b_2.H(R.string.notificationDownloadFinishedText));
            builder.contentIntent = b_2.T(App.application, "SHOW_FILE_VIEW_PARAM");
            // 16 matches Notification.FLAG_AUTO_CANCEL, so tapping the notice also removes it.
            builder.setFlag(16);

            Notification notification = builder.build();
            // Finish and error notices both use downloadId + 2000, so for one download a later
            // notice replaces the earlier one, and cancelNotification leaves both in place.
            int notifyId = (int) downloadData.downloadId + 2000;

            ((ObjectWrapper) notifier).showNotification(notifyId, notification);
        }

        if (preferences.getBooleanPref(
                "downloadShowErrorNotification",
                AppSettings.downloadShowErrorNotification) && downloadData.isFailed())
        {
            final ErrorNotificationBuilder errorBuilder = (ErrorNotificationBuilder) this.errorBuilder;
            errorBuilder.title = downloadData.urlHash;
            // The message is looked up from the task's errorCode; if the lookup gives null, the
            // RuntimeException below is thrown.
            final String text = errorBuilder.text = DownloadErrorMessages.errorMessageForCode(downloadData.errorCode);
            if (errorBuilder.title == null)
            {
                throw new RuntimeException("Title not set in download error notification builder");
            }
            if (text == null)
            {
                throw new RuntimeException("Text not set in download error notification builder");
            }

            // Set up like the finish channel, with badge, sound and vibration on at importance 2.
            if (SDK_INT >= Build.VERSION_CODES.O && !ErrorNotificationBuilder.channelCreated)
            {
                Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
                AudioAttributes attributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
                String channelName = b_2.H(R.string.notificationDownloadErrorChannelName);
                Vibrator vibrator = (Vibrator) App.application.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {500L};
                MyApplication application = App.application;
                NotificationManagerWrapper managerWrapper = new NotificationManagerWrapper(application);
                int sdk = SDK_INT;
                NotificationChannel channel;
                if (sdk < Build.VERSION_CODES.O)
                {
                    channel = null;
                }
                else
                {
                    channel = ChannelApi.createChannel("DOWNLOAD_ERROR_CHANNEL_ID", channelName, 2);
                    ChannelApi.setDescription(channel, null);
                    ChannelApi.setGroup(channel, null);
                    ChannelApi.setShowBadge(channel, true);
                    ChannelApi.setSound(channel, uri, attributes);
                    ChannelApi.enableLights(channel, false);
                    ChannelApi.setLightColor(channel, 0);
                    ChannelApi.setVibrationPattern(channel, pattern);
                    ChannelApi.enableVibration(channel, true);
                }
                if (sdk >= Build.VERSION_CODES.O)
                {
                    ChannelRegistrar.createNotificationChannel(managerWrapper.manager, channel);
                }
                ErrorNotificationBuilder.channelCreated = true;
            }

            NotificationBuilder builder = new NotificationBuilder(App.application, "DOWNLOAD_ERROR_CHANNEL_ID");
            builder.notification.icon = R.drawable.ic_stat_notify_download_error;
            builder.contentTitle = NotificationBuilder.limitLength(errorBuilder.title);
            builder.contentText = NotificationBuilder.limitLength(b_2.I(R.string.downloadErrorMsgPrefix, errorBuilder.text));
            // Uses the same SHOW_DOWNLOAD_VIEW_PARAM as the progress notice, while the finish
            // notice passes SHOW_FILE_VIEW_PARAM.
            builder.contentIntent = b_2.T(App.application, "SHOW_DOWNLOAD_VIEW_PARAM");
            builder.setFlag(16);

            Notification notification = builder.build();
            int notifyId = (int) downloadData.downloadId + 2000;

            ((ObjectWrapper) notifier).showNotification(notifyId, notification);
        }

        // Limited to Android 7.1 and older; from Android O the finish and error channels carry
        // their own vibration setting.
        if ((SDK_INT <= Build.VERSION_CODES.N_MR1) &&
                preferences.getBooleanPref(
                        "downloadVibrateOnFinish",
                        AppSettings.downloadVibrateOnFinish) && downloadData.isCompleted())
        {
            Vibrator vibrator = (Vibrator) MyApplication.getInstance()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator())
            {
                if (SDK_INT >= Build.VERSION_CODES.O)
                {
                    vibrator.vibrate(AudioApiHelper.createVibrationEffect());
                }
                else
                {
                    vibrator.vibrate(500);
                }
            }
        }

        // Same as the step above, for failed tasks under their own preference.
        if ((SDK_INT <= Build.VERSION_CODES.N_MR1) &&
                preferences.getBooleanPref(
                        "downloadVibrateOnError",
                        AppSettings.downloadVibrateOnError) && downloadData.isFailed())
        {
            Vibrator vibrator = (Vibrator) MyApplication.getInstance()
                    .getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator())
            {
                if (SDK_INT >= Build.VERSION_CODES.O)
                {
                    vibrator.vibrate(AudioApiHelper.createVibrationEffect());
                }
                else
                {
                    vibrator.vibrate(500);
                }
            }
        }
    }

    /**
     * Refreshes a download's progress notice after its state changed (a stop, a pause): shown
     * again while it is pending or running, removed otherwise.
     */
    public void update(DownloadTask downloadData)
    {
        // False covers both a disabled preference and a task that is no longer active, so turning
        // the preference off also clears an existing progress notice.
        if (!showProgressNotification(downloadData))
        {
            cancelNotification(downloadData.downloadId);
        }
    }

    /**
     * Removes only the progress notice, using the same +1000 offset as showProgressNotification;
     * finish and error notices at +2000 stay.
     */
    public void cancelNotification(long downloadId)
    {
        ((ObjectWrapper) notifier).cancelNotification((int) downloadId + 1000);
    }
}
