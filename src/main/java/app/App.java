package app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.webkit.WebViewFeature;

import com.google.android.material.snackbar.Snackbar;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.TrackData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsReporter;
import app.browser2.StreamResolver;
import app.data.DownloadTask;
import app.dialog3.MobileDataClickListener;
import app.task.MultiTaskHandler;
import feedback.dialog.FeedbackDialogs;
import pool.BoundedPool;
import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

/**
 * The process-wide holder: the application context and its default preferences (set once by
 * MyApplication.onCreate), the local broadcasts between the app's parts, and the small helpers the
 * screens share (messages, dialogs, the download service's notification).
 */
public abstract class App {
    /** The application, as a Context. */
    public static Context context;

    /** The application itself; set beside context. */
    public static MyApplication application;

    /** The default preferences file ("<package>_preferences"), the one the settings screens edit. */
    public static SharedPreferences preferences;

    /** Id of the channel the download notifications use; the service's notification shares it. */
    public static final String DOWNLOAD_CHANNEL_ID = "DOWNLOAD_PROGRESS_CHANNEL_ID";

    // Local broadcasts: the download service, the jobs and the screens talk through these.

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /** Delivered asynchronously on the main thread to the receivers registered above. */
    public static boolean sendLocalBroadcast(Intent intent) {
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** True when the WebView on this device supports the named androidx.webkit feature. */
    public static boolean isFeatureEnabled(String feature) {
        return WebViewFeature.isFeatureSupported(feature);
    }

    /** A short message over the given view, shown for durationMillis. */
    public static void showMessage(View view, CharSequence message, long durationMillis) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.setDuration((int) durationMillis);
        snackbar.show();
    }

    /** A message with one OK button and no title. */
    public static AlertDialog createMessageDialog(Activity activity, int messageRes) {
        return FeedbackDialogs.createOkDialog(activity, -1, messageRes);
    }

    /**
     * The migration info dialog: the given title, the explanation, and a "don't show again" box
     * whose state MultiTaskHandler(15) stores when the dialog closes. Continue runs the listener.
     */
    public static AlertDialog createInfoDialog(Context ctx, int titleRes, DialogInterface.OnClickListener continueListener) {
        return FeedbackDialogs.createDialogFromResources(ctx, titleRes, R.string.migrationInfoDialogSummary, false,
                R.string.okButton, R.string.cancelButton, continueListener, new MobileDataClickListener(1),
                new MultiTaskHandler(15));
    }

    /** Picture-in-picture needs API 26 and a device that declares the feature. */
    public static boolean isPipSupported(Context ctx) {
        return Build.VERSION.SDK_INT >= 26
                && ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /** Stores the player's orientation mode (1 video, 2 system, 3 not yet resolved). */
    public static void saveOrientation(Context ctx, int orientationMode) {
        preferences.edit().putInt("videoPlayerOrientationMode", orientationMode).apply();
    }

    /** The stored orientation mode; 3 (follow the first video) until one is saved. */
    public static int getOrientation() {
        return preferences.getInt("videoPlayerOrientationMode", 3);
    }

    /**
     * The media info a page script reports for one of its media: the media address (id) with its
     * title (params), as the kind-7 callback WebTab.setCallback caches. An empty id or params gives
     * null.
     */
    public static app.task.TaskCallback findTask(String id, String params) {
        if (id == null || id.isEmpty() || params == null || params.isEmpty()) {
            return null;
        }
        app.task.TaskCallback task = new app.task.TaskCallback(7);
        task.key = id;
        task.name = params;
        return task;
    }

    /**
     * Parses one page's JSON through the resolver on the calling thread. A failure is logged and
     * gives null, so the page sees nothing.
     */
    public static Object resolve(String info, StreamResolver resolver) {
        try {
            return resolver.resolve();
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            return null;
        }
    }

    /**
     * The absolute address of every segment of an HLS media playlist, in playlist order, resolved
     * against the playlist's own address; at most limit of them.
     */
    public static List<String> collectUrls(String playlistUrl, MediaPlaylist playlist, int limit, BoundedPool resolver) {
        List<TrackData> tracks = playlist.getTracks();
        ArrayList<String> urls = new ArrayList<>(Math.min(limit, tracks.size()));
        URL base;
        try {
            base = new URL(playlistUrl);
        } catch (MalformedURLException e) {
            base = null;
        }
        for (TrackData track : tracks) {
            if (urls.size() >= limit) {
                break;
            }
            urls.add(base != null ? resolver.resolve(base, track.getUri()) : track.getUri());
        }
        return urls;
    }

    /**
     * One row of the download table, in the column order DownloadRepository reads back: id, path,
     * encrypted, was_path_created, request, name, range, range_backwards, size, aux_progress,
     * time_limit, status, sub_status, aux_error_info (DownloadTask's 14-argument form: range is
     * updatedAt ... time_limit is limit; createdAt, the speed, is kept in memory only).
     */
    public static ContentValues toContentValues(DownloadTask download) {
        ContentValues values = new ContentValues(14);
        values.put("id", download.downloadId);
        values.put("path", download.url);
        values.put("encrypted", download.encrypted);
        values.put("was_path_created", download.paused);
        values.put("request", download.source.toBytes());
        values.put("name", download.name);
        values.put("range", download.updatedAt);
        values.put("range_backwards", download.lastAttemptAt);
        values.put("size", download.totalSize);
        values.put("aux_progress", download.expiresAt);
        values.put("time_limit", download.limit);
        values.put("status", download.status);
        values.put("sub_status", download.errorCode);
        values.put("aux_error_info", download.extra);
        return values;
    }

    /**
     * The notification the download service shows while it runs in the foreground. It opens the
     * downloads view and uses the download progress channel, created here on first use.
     */
    public static Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(DOWNLOAD_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(DOWNLOAD_CHANNEL_ID,
                        context.getString(R.string.notificationDownloadProgressChannelName), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                channel.enableLights(false);
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
            }
        }
        return new NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notify_download_progress)
                .setContentTitle(context.getString(R.string.notificationDownloadProgressDownloadingText))
                .setContentIntent(android.support.v4.media.session.b_2.T(context, "SHOW_DOWNLOAD_VIEW_PARAM"))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }
}
