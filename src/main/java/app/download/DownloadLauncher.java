/*
 * Starts a download for a single file or for a playlist, either at once or after a dialog that
 * lets the user edit the name. Both methods branch on the ordinal of owner.mode: ordinal 1 starts
 * the service directly with the item's own name and request, and ordinal 0 fills in a missing name
 * and shows the dialog when a preference asks for it. Any other ordinal starts nothing.
 */
package app.download;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.data.NamePair;
import app.download5.FileNames;
import flags.IntFlags;
import app.media7.MediaUtils;
import http.Request;
import app.settings.AppSettings;
import app.util3.CommonUtils;

import java.util.ArrayList;

public final class DownloadLauncher {
    /**
     * Supplies the mode and the activity used by both methods.
     */
    public final DownloadActions owner;

    public DownloadLauncher(DownloadActions owner) {
        this.owner = owner;
    }

    public void openLink(DownloadItem downloadItem, String source) {
        // Built from the given source and the item's request; only the ordinal 0 path sends it,
        // while ordinal 1 sends the item's url unchanged.
        Request current = new Request(source, downloadItem.url);
        switch (IntFlags.ordinal(owner.mode)) {
            case 1:
                CommonUtils.startDownloadService(owner.activity, downloadItem.name, downloadItem.url, downloadItem.headers);
                return;
            case 0:
                final Activity activity = owner.activity;
                final String fileName = downloadItem.name;
                final Drawable icon = downloadItem.icon;
                final NamePair headers = downloadItem.headers;
                // A null or empty item name falls back to a file name derived from the source
                // string.
                String name = CommonUtils.isNullOrEmpty(fileName) ? FileNames.fileNameFromSource(source) : fileName;
                // Read on every call, with AppSettings.browserShowDownloadDialog as the default
                // when the preference is unset.
                boolean showDownloadDialog = AppSettings.preferences.getBooleanPref("browserShowDownloadDialog",
                        AppSettings.browserShowDownloadDialog);
                if (showDownloadDialog) {
                    // The service is started inside the callback with the name it receives, so an
                    // edited name replaces the proposed one.
                    MediaUtils.showChangeDownloadInfoDialog(activity, icon, name, source, newName -> {
                        CommonUtils.startDownloadService(activity, newName, current, headers);
                    }).show();
                } else {
                    CommonUtils.startDownloadService(activity, name, current, headers);
                }
        }
    }

    public void openPlaylist(DownloadItem downloadItem, ArrayList playlistItems) {
        switch (IntFlags.ordinal(owner.mode)) {
            case 1:
                CommonUtils.startPlaylistDownloadList(owner.activity, downloadItem.name, downloadItem.url, playlistItems, downloadItem.isDynamic(), downloadItem.headers);
                return;
            case 0:
                final String fileName = downloadItem.name;
                // Unlike openLink, the dialog text and fallback name come from displayName, so a
                // set title wins over the URL.
                final String source = downloadItem.displayName();
                final boolean isDynamic = downloadItem.isDynamic();
                final Drawable icon = downloadItem.icon;
                final boolean showDownloadDialog = AppSettings.preferences.getBooleanPref("browserShowDownloadDialog",
                        AppSettings.browserShowDownloadDialog);
                final Activity activity = owner.activity;
                final Request url = downloadItem.url;
                final NamePair headers = downloadItem.headers;
                String name = CommonUtils.isNullOrEmpty(fileName) ? FileNames.fileNameFromSource(source) : fileName;
                if (showDownloadDialog) {
                    MediaUtils.showChangeDownloadInfoDialog(activity, icon, name, source, newName -> {
                        CommonUtils.startPlaylistDownloadList(activity, newName, url, playlistItems, isDynamic, headers);
                    }).show();
                } else {
                    CommonUtils.startPlaylistDownloadList(activity, name, url, playlistItems, isDynamic, headers);
                }
        }
    }
}
