package app.ui2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import holder.ContextHolder;

import java.lang.ref.WeakReference;

import app.dash.FileTransferTask;
import app.fetch.ExecutorPools;
import valnonix.apps.vd.application.MyApplication;

import app.bookmarks.TaggedHolder;

import app.main.DownloadDirectoryFragment;

import app.settings.AppSettings;

import permission.PermissionRequest;

/** Mode 0 → context of a {@link Preference}; mode 1 → context of the fragment. */
public final class ContextProvider {

    public int mode;
    public final String channel;

    public final PermissionRequest config;

    public Object source;
    public TaggedHolder holder;
    /** The download directory the files move from (the one in force when a folder is picked). */
    public String currentUrl;
    /** The picked download directory the files move to. */
    public String sourcePath;

    public ContextProvider(PermissionRequest config) {
        this(config, (byte) 0);
        mode = 0;
    }

    /**
     * The byte argument only selects this overload, and its value is ignored.
     */
    public ContextProvider(PermissionRequest config, byte unused) {
        this.config = config;
        channel = AppSettings.getDownloadDirectory();
    }

    public ContextProvider(DownloadDirectoryFragment fragment) {
        this(permissionRequestOf(fragment), (byte) 0);
        mode = 1;
        source = fragment;
    }

    public Context getContext2() {
        return switch (mode) {
            case 0 -> {
                // No constructor sets source in mode 0, so it must be assigned first; otherwise
                // reading the field from null throws.
                Preference preference = (Preference) source;
                yield preference.getContext();
            }
            default -> {
                DownloadDirectoryFragment fragment = (DownloadDirectoryFragment) source;
                yield fragment.getContext();
            }
        };
    }

    /**
     * The chooser's pick: the folder becomes the download directory, is shown on the entry that
     * opened the chooser (the settings preference, or the tutorial slide), and the files of the
     * directory in force move there in the background (FileTransferTask type 3, which rescans
     * the media store). Picking the directory in force changes nothing.
     */
    public void onDirectoryChosen(String directory) {
        String current = AppSettings.getDownloadDirectory();
        if (current.equals(directory)) {
            return;
        }
        AppSettings.preferences.putStringPref("downloadDirectoryRoot", directory);
        currentUrl = current;
        sourcePath = directory;
        if (mode == 0) {
            ((Preference) source).setSummary(directory);
        } else {
            ((DownloadDirectoryFragment) source).auxDescriptionView.setText(directory);
        }
        FileTransferTask task = new FileTransferTask(3);
        task.contextRef = new WeakReference(getContext2());
        task.itemRef = new WeakReference(this);
        task.payload = MyApplication.getInstance().getAppComponent();
        task.executeOnExecutor(ExecutorPools.defaultExecutor);
    }

    private static PermissionRequest permissionRequestOf(DownloadDirectoryFragment fragment) {
        // The PermissionRequest is created once and cached on the fragment; requireActivity throws
        // if the fragment is not attached.
        if (fragment.permissionHelper == null) {
            FragmentActivity activity = fragment.requireActivity();

            PermissionRequest request = new PermissionRequest(17, false);
            request.activity = activity;
            request.contextHolder = new ContextHolder(activity);
            fragment.permissionHelper = request;
        }

        return fragment.permissionHelper;
    }
}
