/*
 * Handles the two buttons of a migration banner: mode 0 starts an import by picking a directory,
 * and any other mode dismisses the banner for good. Mode 0 first shows an info dialog unless the
 * user has opted out, and the directory picker is launched through the hosting activity, which is
 * cast to ResultLauncher.
 */
package app.files;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import activity.result.ResultLauncher;
import app.App;
import app.core3.ResourceDispatcher;
import app.migration.DirectoryPickCallback;
import app.settings.AppSettings;
import app.migration.DialogViews;

import valnonix.apps.vd.R;

public final class MigrationClickListener implements View.OnClickListener {
    public final MessageBanner owner;
    public final int mode;

    public MigrationClickListener(MessageBanner banner, int mode) {
        super();
        this.mode = mode;
        owner = banner;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 goes straight to the picker once dontShowMigrationInfoDialog is set; otherwise
        // the info dialog's callback receives this listener.
        switch (mode) {
            case 0:
                if (AppSettings.preferences.getBooleanPref("dontShowMigrationInfoDialog", false)) {
                    launchDirectoryPicker();
                } else {
                    App.createInfoDialog(((FileListFragment) owner.secondaryTarget).requireContext(), R.string.migrationInfoDialogTitleFilesDetected,
                            new com.vungle.ads.internal.presenter.f_2(this, 5)).show();
                }
                break;
            default:
                MessageBanner manager = owner;
                // The flag is stored in preferences before the banner is dismissed, so the
                // cancellation is remembered.
                AppSettings.preferences.putBooleanPref("cancelledImportOldDownloadDirectoryMsg", true);
                manager.dismiss();
        }

    }

    /**
     * Opens the system tree picker with request code 10101. DialogViews handles the result and is
     * given the current download directory and a callback tied to the banner.
     */
    public void launchDirectoryPicker() {
        MessageBanner banner = owner;
        ComponentActivity activity = ((FileListFragment) banner.secondaryTarget).requireActivity();
        ResultLauncher resultLauncher = (ResultLauncher) ((FileListFragment) banner.secondaryTarget).requireActivity();
        String directory = AppSettings.getDownloadDirectory();
        DialogViews directoryListener = new DialogViews(activity, resultLauncher, directory, new ResourceDispatcher(banner, 5));

        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        // Read and write URI permission
        intent.addFlags(3);
        DirectoryPickCallback callback = new DirectoryPickCallback(directoryListener);
        ((ResultLauncher) directoryListener.launcher).launch(intent, 10101, callback);
    }
}
