/*
 * Receives the outcome of analysing an HLS playlist or loading a DASH manifest. Each loaded source
 * is wrapped in a new item carrying the file name and headers captured at construction, then
 * passed to a fresh DownloadActions with the same activity and the owner's mode, whose handleMedia
 * picks the dialog. Failures are mapped from their ordinal error code to a localized message and
 * shown on the activity; HTTP 404 gets a not-found message.
 */
package app.download;

import android.app.Activity;

import app.dash.ManifestListener;
import app.dash.PlaybackError;
import app.dash.TaskBundle;

import flags.IntFlags;

import app.data.NamePair;

import androidx.media3.exoplayer.dash.manifest.DashManifest;

import http.Request;

import java.util.Objects;

import valnonix.apps.vd.R;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;

import app.analyze.AnalyzeCallback;
import app.analyze.AnalyzeError;

import app.common.Reporter;

/**
 * Every success callback builds its item only after the activity check passes, so a failed check
 * drops the result without any dialog.
 */
public final class DownloadCallbacks implements AnalyzeCallback, ManifestListener {

    public final DownloadActions owner;
    public final Activity activity;
    public final String fileName;
    public final NamePair referrer;

    public DownloadCallbacks(DownloadActions owner, Activity activity, String fileName, NamePair referrer) {
        this.owner = owner;
        this.activity = activity;
        this.fileName = fileName;
        this.referrer = referrer;
    }

    @Override
    public void onError(Request playbackUrl, PlaybackError error) {
        String url = playbackUrl.url;
        Objects.toString(error);
        int bundleErrorText;
        switch (IntFlags.ordinal(error.errorCode)) {
            case 0:
                bundleErrorText = R.string.mpegDashFileCorrupted;
                break;
            case 1:
                bundleErrorText = R.string.mpegDashConnectionLost;
                break;
            case 2:
                if (error.httpResponseCode == 404)
                    bundleErrorText = R.string.mpegDashFileNotFound;
                else
                    bundleErrorText = R.string.mpegDashConnectionLost;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }
        String message = android.support.v4.media.session.b_2.H(bundleErrorText);
        com.bumptech.glide.d_2.C0(this.activity, 1, message);
    }

    @Override
    public void onSecondary(Request playbackUrl, MediaPlaylist mediaPlaylist, NamePair referrer) {
        Activity activity = this.activity;
        if (com.bumptech.glide.d_2.i0(activity)) {
            DownloadActions owner = this.owner;
            DownloadItemBuilder builder = new DownloadItemBuilder();
            builder.name = this.fileName;
            builder.url = playbackUrl;
            builder.source = mediaPlaylist;
            builder.headers = this.referrer;
            DownloadItem item = builder.build();
            new DownloadActions(activity, owner.mode).handleMedia(item);
        }
    }

    @Override
    public void onLoaded(Request playbackUrl, TaskBundle bundle, NamePair referrer) {
        Activity activity = this.activity;
        if (com.bumptech.glide.d_2.i0(activity)) {
            DashManifest dash = bundle.source;
            DownloadActions owner = this.owner;
            DownloadItemBuilder builder = new DownloadItemBuilder();
            builder.name = this.fileName;
            builder.url = playbackUrl;
            builder.source = dash;
            builder.headers = this.referrer;
            DownloadItem item = builder.build();
            new DownloadActions(activity, owner.mode).handleMedia(item);
        }
    }

    @Override
    public void onError(Request playbackUrl, AnalyzeError error) {
        Reporter.report("h", playbackUrl, error);
        int messageId;
        switch (IntFlags.ordinal(error.code)) {
            case 0:
                messageId = R.string.m3u8FileCorrupted;
                break;
            case 1:
                messageId = R.string.m3u8ConnectionLost;
                break;
            case 2:
                if (error.httpResponseCode == 404)
                    messageId = R.string.m3u8FileNotFound;
                else
                    messageId = R.string.m3u8ConnectionLost;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }
        String message = android.support.v4.media.session.b_2.H(messageId);
        com.bumptech.glide.d_2.C0(activity, 1, message);
    }

    @Override
    public void onPrimary(Request playbackUrl, MasterPlaylist playlist, NamePair referrer) {
        Activity activity = this.activity;
        if (com.bumptech.glide.d_2.i0(activity)) {
            DownloadActions owner = this.owner;
            DownloadItemBuilder builder = new DownloadItemBuilder();
            builder.name = this.fileName;
            builder.url = playbackUrl;
            builder.source = playlist;
            builder.headers = this.referrer;
            DownloadItem item = builder.build();
            new DownloadActions(activity, owner.mode).handleMedia(item);
        }
    }
}
