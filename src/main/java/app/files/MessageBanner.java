/*
 * Banner with two modes, fixed by which constructor runs. Kind 0 shows a battery-optimization
 * message on API 23 and above while the app is not exempt and the preference is still on. Kind 1
 * offers to import an old download directory on API 30 and above. When neither condition holds,
 * update hides the container. The three object fields hold different types per kind: kind 0 stores
 * ClickHandlers and a Context, while kind 1 stores MigrationClickListeners and the owning
 * FileListFragment.
 */
package app.files;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import files.Analytics;
import app.settings.AppSettings;
import app.App;
import banner.BaseMessageBanner;
import app.storage.StorageProvider;
import app.bookmarks.TaggedHolder;
import app.storage.ProviderHolder;

import valnonix.apps.vd.R;

public final class MessageBanner extends BaseMessageBanner {

    public final int kind;
    /**
     * Kind 0: set by the caller (a ClickHandler). Kind 1: the cancel MigrationClickListener.
     */
    public View.OnClickListener primaryAction;
    /**
     * Kind 0: the dismiss ClickHandler. Kind 1: the owning FileListFragment.
     */
    public Object secondaryTarget;
    /**
     * Kind 0: the Context that update and ClickHandler cast. Kind 1: the import
     * MigrationClickListener.
     */
    public Object primaryTarget;

    /**
     * Leaves all three fields null, so the caller must fill them before update runs, as
     * DownloadsFragment does.
     */
    public MessageBanner(FrameLayout view) {
        super(view);
        this.kind = 0;
    }

    @Override
    public final void update() {
        switch (kind) {
            case 0: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        AppSettings.preferences.getBooleanPref("showPowerSavingOnMsg", true)) {
                    Context context = (Context) primaryTarget;
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    // An exempt app falls through to the hide below; a non-exempt one shows the
                    // message.
                    if (!pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
                        showMessage(R.string.batteryOptimizationOnMsg, (ClickHandler) primaryAction, (ClickHandler) secondaryTarget);
                        // break skips the hide below, so reaching that line means no message was
                        // shown.
                        break;
                    }
                }
                ((FrameLayout) container).setVisibility(View.GONE);
                break;
            }
            default: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                        !AppSettings.preferences.getBooleanPref("cancelledImportOldDownloadDirectoryMsg", false)) {
                    StorageProvider downloadDirProvider = ProviderHolder.getInstance().provider;
                    boolean hasOldInstallation = false;
                    // An old install directory counts only when it was recorded by the detector
                    for (String publicDirPath : (Iterable<String>) downloadDirProvider.directories) {
                        File oldDownloadDir = Analytics.toFile(new File(publicDirPath,
                                android.support.v4.media.session.b_2.H(R.string.applicationDefaultAlbumName_Selector)).getPath());
                        // A null result from Analytics.toFile, or a path that is not a directory,
                        // skips the entry.
                        if (oldDownloadDir != null && oldDownloadDir.isDirectory()) {
                            String oldDownloadDirPath = oldDownloadDir.getAbsolutePath();
                            // The detector's preference set is read again for each existing
                            // candidate directory.
                            Set foundDirs = new TaggedHolder(App.context.getSharedPreferences(
                                    "oldPublicDownloadDirectoryDetectorStateSettings", 0), 24)
                                    .getStringSetPref("foundOldInstallDirectories", new HashSet<>());
                            if (foundDirs.contains(oldDownloadDirPath)) {
                                hasOldInstallation = true;
                                break;
                            }
                        }
                    }
                    // Fallback: a folder with the default album name in any public directory also
                    // counts, unless it is the app's own download folder (StartupRunnable 9 makes it
                    // at every start).
                    if (!hasOldInstallation) {
                        for (String publicDirPath : (Iterable<String>) ProviderHolder.getInstance().provider.directories) {
                            File downloadDir = new File(publicDirPath,
                                    android.support.v4.media.session.b_2.H(R.string.applicationDefaultAlbumName_Selector));
                            // Both the directory check and the comparison use the absolute path.
                            if (new File(downloadDir.getAbsolutePath()).isDirectory()
                                    && !downloadDir.getAbsolutePath().equals(AppSettings.getDownloadDirectory())) {
                                hasOldInstallation = true;
                                break;
                            }
                        }
                    }
                    if (hasOldInstallation) {
                        // The import icon uses primaryTarget (listener 0) and the cancel icon uses
                        // primaryAction (listener 1); both are created in the kind 1 constructor.
                        showMessageWithActions(R.string.oldDownloadDirectoryDetectedMsg,
                                R.drawable.ic_import_black_24dp, (MigrationClickListener) this.primaryTarget,
                                R.drawable.ic_cancel_black_24dp, (MigrationClickListener) primaryAction);
                        break;
                    }
                }
                ((FrameLayout) container).setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Sets kind 1 and creates both listeners around this banner, so update can be called as soon
     * as construction finishes.
     */
    public MessageBanner(FileListFragment owner, FrameLayout view) {
        super(view);
        kind = 1;
        secondaryTarget = owner;
        primaryTarget = new MigrationClickListener(this, 0);
        primaryAction = new MigrationClickListener(this, 1);
    }
}
