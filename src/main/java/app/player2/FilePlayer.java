/*
 * Launches playback of a downloaded media file, either in the app's VideoPlayerActivity or through
 * another app. playStream handles downloads that carry an HLS or DASH playlist and points the
 * player at the playlist file inside the download folder. openFile handles plain files, checking
 * the internal-player preference and the file's MIME type. Both pass a display title built from
 * the file name.
 */
package app.player2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import app.util3.CommonUtils;
import app.util.ContextUtils;
import app.download5.PlaylistFiles;
import app.analytics.AnalyticsReporter;
import app.settings.AppSettings;
import app.mime.MediaTypeChecker;
import app.mime.MimeTypes;
import app.mime.FileCategory;
import media.MediaFile;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.R;

public abstract class FilePlayer {
    /**
     * Single-thread pool with an unbounded queue. Because core threads may time out, its one
     * worker exits after 10 idle seconds and is recreated when new work arrives.
     */
    public static final ThreadPoolExecutor executor;

    static {
        executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static boolean playStream(final ComponentActivity activity, final MediaFile streamFile) {
        // HLS is checked before DASH, so a file reporting both opens as HLS. Returning false tells
        // the caller that neither playlist applies.
        if (streamFile.hasPlaylist()) {
            File file = streamFile.file;
            // The media file is treated as a directory: for /d/video the playlist path becomes
            // /d/video/ plus the playlist name.
            String playlistUrl = new File(file.getAbsolutePath(), PlaylistFiles.m3u8PlaylistName).getAbsolutePath();
            File playlistFile = new File(playlistUrl);

            String title = ContextUtils.stripPlcPrefix(file.getName());

            Uri uri = Uri.fromFile(playlistFile);
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.setDataAndType(uri, "application/x-mpegURL");
            // The title extra is left out when stripping the prefix leaves nothing.
            if (CommonUtils.isNotEmpty(title)) {
                intent.putExtra("MEDIA_TITLE_PARAM", title);
            }
            activity.startActivity(intent);
            return true;
        } else if (streamFile.hasMpdPlaylist()) {
            File file = streamFile.file;
            String playlistUrl = new File(file.getAbsolutePath(), PlaylistFiles.mpdPlaylistName).getAbsolutePath();
            File playlistFile = new File(playlistUrl);

            String title = ContextUtils.stripPlcPrefix(file.getName());

            Uri uri = Uri.fromFile(playlistFile);
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.setDataAndType(uri, "application/dash+xml");
            if (CommonUtils.isNotEmpty(title)) {
                intent.putExtra("MEDIA_TITLE_PARAM", title);
            }
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    public static void openFile(final ComponentActivity activity, final MediaFile streamFile) {
        // The internal player is used only when this preference is on (defaulting to
        // AppSettings.fileUseInternalPlayer) and the MIME type is supported. Otherwise the file
        // goes to an external app.
        boolean useSettings = AppSettings.preferences.getBooleanPref("fileUseInternalPlayer", AppSettings.fileUseInternalPlayer);

        if (useSettings && MediaTypeChecker.isSupported(MimeTypes.getMimeType(streamFile.file.getName()))) {
            File file = streamFile.file;
            String title = ContextUtils.stripPlcPrefix(file.getName());
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.setDataAndType(uri, null);
            if (CommonUtils.isNotEmpty(title)) {
                intent.putExtra("MEDIA_TITLE_PARAM", title);
            }
            activity.startActivity(intent);
        } else {
            final File file = streamFile.file;
            try {
                CommonUtils.openFile(activity, file, MimeTypes.getMimeType(file.getName()));
            } catch (ActivityNotFoundException e) {
                // When no app can handle the file, the error is logged and a message is chosen.
                // Video files get the no-video-player message; all other files get the generic
                // one.
                AnalyticsReporter.logError(e);
                int errorMsg = MediaTypeChecker.isOfCategory(MimeTypes.getMimeType(file.getName()), FileCategory.VIDEO) ?
                        R.string.noVideoPlayerForFileMsg : R.string.noAppForFileMsg;

                com.bumptech.glide.d_2.B0(activity, errorMsg);
            }
        }
    }
}
