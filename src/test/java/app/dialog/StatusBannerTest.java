/*
 * Drives MasterActivity under Robolectric to check the message banners above the files view and
 * the downloads view. Each test sets its preferences or download tasks first and then calls start,
 * which mounts shared storage, accepts the policy, starts the activity on the requested view and
 * returns the main fragment. The banner's text is read through message, which gives null for a
 * hidden banner. Its icons are tapped by their position in the same row through icon.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import app.App;
import app.data.DownloadTask;
import app.files.DownloadsFragment;
import app.files.FileListFragment;
import app.main.MainViewFragment;
import app.settings.AppSettings;
import http.Request;
import storage.AdblockEngine;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.activity.SettingsActivity;

/** The status banners above the files and the downloads, as the main screen shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class StatusBannerTest {

    /**
     * Kept so a test can pause and resume the activity, which makes the views work out their
     * banners again.
     */
    private ActivityController<MasterActivity> controller;

    private MainViewFragment start(String view) {
        // The device's shared storage is there (Robolectric's default says it is removed).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        controller = Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("APP_START_VIEW", view)).setup();
        // Runs what the setup posted to the main looper, so the views have built their banners
        // before the fragment is returned.
        idle();
        return (MainViewFragment) controller.get().currentFragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(FrameLayout banner) {
        // A hidden banner reads as null, so assertEquals(null, ...) checks that nothing is shown.
        if (banner.getVisibility() != View.VISIBLE) return null;
        // The banner's first child is a row whose first child is the message text; icon reads
        // later children of that same row.
        return ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static View icon(FrameLayout banner, int index) {
        return ((ViewGroup) banner.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void filesInTheAppsOwnFolderWarnUntilDismissedAndUnmountedStorageComesFirst() {
        File own = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies");
        own.mkdirs();
        // Points the download root at the app's own external files folder, which is the case where
        // the files view warns that the files go on uninstall.
        AppSettings.preferences.putStringPref("downloadDirectoryRoot", own.getPath());
        FileListFragment files = (FileListFragment) start("SHOW_FILE_VIEW_PARAM").fileView.content;
        FrameLayout banner = files.messageHelper.container;
        String uninstall = App.context.getString(R.string.filesDeletedOnAppUninstallMsg);
        assertEquals(uninstall, message(banner));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        controller.pause().resume();
        // With storage unmounted, the unmounted message takes the banner's place; mounting again
        // brings the uninstall warning back.
        assertEquals(App.context.getString(R.string.storageNotMountedMsg), message(banner));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller.pause().resume();
        assertEquals(uninstall, message(banner));

        // Its close icon keeps it away for that storage.
        icon(banner, 1).performClick();
        assertEquals(null, message(banner));
        // The dismissal is stored as a location in this string set, which is why the banner stays
        // away after the next resume.
        assertFalse(AppSettings.preferences.getStringSetPref("cancelledDeleteFilesMsgLocations", new java.util.HashSet()).isEmpty());
        controller.pause().resume();
        assertEquals(null, message(banner));
    }

    private static DownloadTask failed(String name, int errorCode) {
        DownloadTask task = new DownloadTask(new File(AppSettings.getDownloadDirectory(), name).getPath(),
                new Request("http://127.0.0.1/" + name), name);
        // Status 4 and the error code are set before the task enters the repository, so the
        // downloads view lists it when it starts.
        task.status = 4;
        task.errorCode = errorCode;
        AdblockEngine.getDownloadRepository().add(task);
        return task;
    }

    @Test
    public void failedDownloadsExplainWhy() {
        failed("a.mp4", 2005);
        DownloadsFragment downloads = (DownloadsFragment) start("SHOW_DOWNLOAD_VIEW_PARAM").downloadView.content;
        FrameLayout banner = downloads.errorBanner.container;
        // Called directly so the banner is worked out again from the repository's current tasks;
        // the test calls it after each change.
        downloads.updateEmptySpace();
        assertEquals(App.context.getString(R.string.batteryLowMsg), message(banner));
        // Its settings icon opens the settings.
        icon(banner, 2).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // A server error on mobile data while downloads are kept to Wi-Fi (the default).
        failed("b.mp4", 2004);
        downloads.updateEmptySpace();
        // With b.mp4 added under the default interface setting, its message shows instead of the
        // one for a.mp4.
        assertEquals(App.context.getString(R.string.noDownloadConnectionMsg), message(banner));
        // Any connection allowed: the connection was lost; closed, it is not shown again.
        AppSettings.preferences.putStringPref("downloadInterface", "ANY");
        downloads.updateEmptySpace();
        assertEquals(App.context.getString(R.string.downloadsWithConnectionLostMsg), message(banner));
        icon(banner, 1).performClick();
        // Closing stores false under this key, so this message is not chosen again.
        assertFalse(AppSettings.preferences.getBooleanPref("showDownloadsWithConnectionLostMsg", true));
        downloads.updateEmptySpace();
        // With that message turned off, the banner falls back to the one for a.mp4's error code.
        assertEquals(App.context.getString(R.string.batteryLowMsg), message(banner));
    }
}
