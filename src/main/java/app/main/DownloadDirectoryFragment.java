/*
 * A tutorial slide whose description shows the current download directory. When its state is
 * missing, onMissingState resets the directory to a default album folder under the storage
 * provider's root. It stores the new path, shows it, and moves the files from the old directory
 * through a PermissionRequest. It then attempts to delete the old directory, rescans the new one
 * if gallery updates are enabled, and removes the old path from the media store.
 */
package app.main;

import android.content.Context;
import android.view.View;

import app.filecopy.StorageAccess;
import app.files.PermissionRequest;
import app.media5.MediaStoreHelper;
import app.mime.MimeTypes;
import app.callbacks.ParserUtil;
import app.storage.ProviderHolder;
import app.settings.AppSettings;
import app.storage.StorageProvider;
import app.tutorial.BaseSlideFragment;
import app.ui2.ContextProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

public class DownloadDirectoryFragment extends BaseSlideFragment {

    @Override
    public final MediaStoreHelper getPageModel() {
        return MyApplication.getInstance().getAppComponent();
    }

    @Override
    public final ContextProvider createSlideState() {
        return new ContextProvider(this);
    }

    @Override
    public final String getDescriptionText() {
        return AppSettings.getDownloadDirectory();
    }

    @Override
    public final void onMissingState() {
        // When the current directory already equals the default path, the method returns early, so
        // nothing is moved, scanned or removed.
        String currentDir = AppSettings.getDownloadDirectory();
        String externalStorageRoot = ((StorageProvider) ProviderHolder.getInstance().provider).getRootPath();
        String newDir = new File(externalStorageRoot, android.support.v4.media.session.b_2.H(R.string.applicationDefaultAlbumName_Selector)).getAbsolutePath();
        if (currentDir.equals(newDir)) {
            return;
        }

        // The preference is written before any files are moved, so it already points to the new
        // directory even if the move later fails partway.
        AppSettings.preferences.putStringPref("downloadDirectoryRoot", newDir);
        auxDescriptionView.setText(newDir);
        auxDescriptionView.setVisibility(View.VISIBLE);

        Context context = this.requireContext();
        MediaStoreHelper updater = getPageModel();
        boolean updateMediaStore = AppSettings.shouldUpdateGallery();

        if (!currentDir.equals(newDir)) {
            PermissionRequest request = new PermissionRequest(new StorageAccess(context));
            File newOutputDir = new File(newDir);
            newOutputDir.mkdirs();
            // Both request lists are cleared first. The old directory's file list is then placed
            // in the cut list, and traverse moves those entries into the new directory using
            // ParserUtil(26).
            List searchExtensions = MimeTypes.listFiles(currentDir);
            ((ArrayList) request.copied).clear();
            ((ArrayList) request.cut).clear();
            ((ArrayList) request.cut).addAll(searchExtensions);
            request.traverse(newOutputDir, new ParserUtil(26));

            // File.delete only removes an empty directory, so the old folder remains if any entry
            // was left behind.
            new File(currentDir).delete();
        }

        if (updateMediaStore) {
            updater.scanPath(newDir);
        }

        // Cleanup old entries
        updater.removeFromMediaStore(currentDir);
    }
}
