/*
 * Shows at most one status message in a banner layout, chosen by update from the first check that
 * applies, or hides the layout when none do. viewType 0, set by the PathSupplier constructor,
 * checks the storage of a download path. viewType 1 checks for unmounted storage, lost connections
 * and a low battery in the download list. Dismiss buttons store preference flags that update
 * reads, so a dismissed message stays hidden. Listener and storageChecker fields hold loosely
 * typed objects that update casts per view type.
 */
package app.dialog;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.bridge.AdBridge;
import app.banner.BannerActionListener;
import app.bookmarks.TaggedHolder;
import app.data.DownloadTask;
import app.download2.DownloadLauncher;
import app.files.ErrorActionClickListener;
import app.mime.MimeTypes;
import app.files.StorageStatsUpdater;
import app.media7.ProgressCalc;
import app.settings.AppSettings;
import app.storage.ProviderHolder;
import app.storage.StorageProvider;
import app.util.ContextUtils;
import banner.BaseMessageBanner;
import holder.ContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

import storage.AdblockEngine;

public final class StatusBannerHolder extends BaseMessageBanner {
    /**
     * 0 selects the path banner and 1 the download-list banner; update treats any value other than
     * 0 like 1.
     */
    public final int viewType;
    public Object pathSource;
    public View.OnClickListener downloadClickListener;
    public View.OnClickListener connectionClickListener;
    public View.OnClickListener connectionLostClickListener;
    public Object storageChecker;

    public StatusBannerHolder(FrameLayout layout) {
        super(layout);
        this.viewType = 1;
    }

    public StatusBannerHolder(PathSupplier pathSupplier, FrameLayout parentLayout) {
        super(parentLayout);
        this.viewType = 0;
        // Action codes 0, 1 and 2 map to the delete-files, SD-card and storage-permission
        // dismissals in DialogClickListener, matching the messages they are attached to below.
        this.downloadClickListener = new DialogClickListener(this, 0);
        this.connectionClickListener = new DialogClickListener(this, 1);
        this.connectionLostClickListener = new DialogClickListener(this, 2);
        this.pathSource = pathSupplier;
        this.storageChecker = new ContextHolder(MyApplication.getInstance());
    }

    @Override
    public final void update() {
        switch (this.viewType) {
            case 0:
                // Checks run in a fixed order and the first match returns: app-specific path, then
                // missing storage permission, then unwritable removable storage. If none match,
                // visibility 8 (View.GONE) hides the layout.
                if (!ProgressCalc.isStorageUnmounted()) {
                    boolean cancelled = false;
                    PathSupplier pathSupplier = (PathSupplier) this.pathSource;
                    String path = pathSupplier.get();
                    TaggedHolder preferences = AppSettings.preferences;
                    File file = new File(path);
                    HashSet defaultLocations = new HashSet();
                    // The message was dismissed for a location that contains this path.
                    for (Object location : preferences.getStringSetPref("cancelledDeleteFilesMsgLocations", defaultLocations)) {
                        // A non-null relative path is taken to mean the file lies inside that
                        // dismissed location.
                        if (MimeTypes.getRelativePath(file, new File((String) location)) != null) {
                            cancelled = true;
                            break;
                        }
                    }
                    if (!cancelled && ((StorageProvider) ProviderHolder.getInstance().provider).isAppSpecificPath(path)) {
                        showMessage(R.string.filesDeletedOnAppUninstallMsg, null, (DialogClickListener) this.downloadClickListener);
                        return;
                    }
                    // Applies only on API levels 23 through 29, without storage permission, and
                    // while this message has not been dismissed; needsPermission then decides for
                    // the path.
                    if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 30 && !((ContextHolder) this.storageChecker).hasStoragePermission() && !preferences.getBooleanPref("cancelledStoragePermissionMsg", false)) {
                        ProviderHolder providerHolder = ProviderHolder.getInstance();
                        if (((StorageProvider) providerHolder.provider).needsPermission(pathSupplier.get())) {
                            showMessage(R.string.storagePermissionNeededMsg, null, (DialogClickListener) this.connectionLostClickListener);
                            return;
                        }
                    }
                    // Storage permission is required here, so an unwritable path on removable
                    // storage is reported as needing root, not as a missing permission.
                    if (!preferences.getBooleanPref("cancelledSdCardNeedsRootMsg", false) && ((ContextHolder) this.storageChecker).hasStoragePermission() && !new File(pathSupplier.get()).canWrite()
                            && ProviderHolder.getInstance().isRemovable(pathSupplier.get())) {
                        showMessage(R.string.sdCardNeedsRoot, null, (DialogClickListener) this.connectionClickListener);
                        return;
                    }
                    ((FrameLayout) container).setVisibility(8);
                    return;
                }
                // Reached only when storage is unmounted; this message has no dismiss flag and
                // uses a BannerActionListener with code 8.
                showMessage(R.string.storageNotMountedMsg, null, new BannerActionListener(this, 8));
                break;
            default:
                boolean batteryLow = false;
                new DownloadLauncher();
                // The task list is read once and reused by every hasServerError check below.
                ArrayList tasks = AdblockEngine.getDownloadRepository().getAll();
                // A true state here shows the unmounted-storage message and takes priority over
                // every connection message.
                if (((StorageStatsUpdater) this.storageChecker).stateRef.get()) {
                    showMessage(R.string.storageNotMountedMsg, null, new BannerActionListener(this, 8));
                } else if (!new AdBridge(6).isNetworkAvailable() && hasServerError(tasks)) {
                    ErrorActionClickListener connectionListener = (ErrorActionClickListener) this.connectionClickListener;
                    showMessageWithActions(R.string.noConnectionMsg, R.drawable.ic_warning_black_24dp, connectionListener, R.drawable.ic_settings_black_24dp, connectionListener);
                } else {
                    boolean downloadInterfaceEnabled = ContextUtils.isDownloadInterfaceEnabled();
                    ErrorActionClickListener downloadListener = (ErrorActionClickListener) this.downloadClickListener;
                    // With the download interface disabled, a server error shows
                    // noDownloadConnectionMsg. When it is enabled, the lost-connection message
                    // needs the showDownloadsWithConnectionLostMsg preference, which defaults to
                    // true.
                    if (!downloadInterfaceEnabled && hasServerError(tasks)) {
                        showMessageWithActions(R.string.noDownloadConnectionMsg, R.drawable.ic_warning_black_24dp, downloadListener, R.drawable.ic_settings_black_24dp, downloadListener);
                    } else if (AppSettings.preferences.getBooleanPref("showDownloadsWithConnectionLostMsg", true) && ContextUtils.isDownloadInterfaceEnabled() && hasServerError(tasks)) {
                        showMessage(R.string.downloadsWithConnectionLostMsg, null, (ErrorActionClickListener) this.connectionLostClickListener);
                    } else {
                        // Stops at the first failed task with error code 2005, which selects the
                        // low-battery message; with no such task the layout is hidden.
                        Iterator iterator = tasks.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                DownloadTask task = (DownloadTask) iterator.next();
                                if (task.isFailed() && task.errorCode == 2005) {
                                    batteryLow = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (batteryLow) {
                            showMessageWithActions(R.string.batteryLowMsg, R.drawable.ic_warning_black_24dp, downloadListener, R.drawable.ic_settings_black_24dp, downloadListener);
                        } else {
                            ((FrameLayout) container).setVisibility(8);
                        }
                    }
                }
        }
    }

    /**
     * Returns true at the first task that reports a server error, and false for an empty list or
     * when none does.
     */
    public static boolean hasServerError(ArrayList tasks) {
        Iterator iterator = tasks.iterator();

        DownloadTask task;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            task = (DownloadTask) iterator.next();
        } while (!task.isServerError());

        return true;
    }
}
