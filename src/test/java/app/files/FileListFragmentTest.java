/*
 * Exercises the files list of the app's main activity under Robolectric. Each test writes files
 * into the mounted download folder, starts the activity on the files view, then taps rows, menus,
 * popups and dialogs and checks both the list and the disk. Listing, copying, deleting and
 * thumbnails run on the app's executor pools, so settle must run after any step that starts such
 * work and before the list is read. names and row lay the list out and find rows by their
 * file-name view. FileViewContainerTest reuses these static helpers along with downloadDir, write
 * and startOnFiles.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.App;
import app.fetch.ExecutorPools;
import app.filebrowser.FileBrowserAdapter;
import app.main.MainViewFragment;
import app.player2.FilePlayer;
import app.storage.ProviderHolder;
import in.FileSortSettings;
import valnonix.apps.libcommon.mediaplayer.activity.VideoPlayerActivity;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.activity.MasterActivityTest;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * The files view of API 30+ (FileListFragment), started as the app starts it: MasterActivity with
 * the files view asked for, then the user's taps on the list, its menus and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi", application = NewProcessApp.class)
public class FileListFragmentTest {

    /**
     * The download folder, prepared again by downloadDir before each test.
     */
    private File dir;
    private MasterActivity activity;
    private FileListFragment files;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with mounted storage and an existing
        // download folder.
        dir = downloadDir();
    }

    /** The mounted download folder, with the policy accepted. */
    static File downloadDir() {
        // Robolectric reports shared storage as not mounted unless told otherwise.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        // Written with commit, so the activity reads the accepted policy and this folder as the
        // download root as soon as it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("currentAcceptedPolicyVersion", 2)
                .putString("downloadDirectoryRoot", dir.getAbsolutePath()).commit();
        return dir;
    }

    static File write(File dir, String name, int size) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds size zero bytes; only its length matters to the tests, as in the size
            // sort and the free-space checks.
            out.write(new byte[size]);
        }
        return f;
    }

    private void open() throws Exception {
        activity = startOnFiles();
        // Here the content is a FileListFragment; FileViewContainerTest, with SDK_INT set to 29,
        // finds a FileViewContainer in the same field.
        files = (FileListFragment) ((MainViewFragment) activity.currentFragment).fileView.content;
    }

    /** Starts the app on the files view (as the download notification does) and waits for the list. */
    static MasterActivity startOnFiles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MasterActivity.class);
        intent.putExtra("APP_START_VIEW", "SHOW_FILE_VIEW_PARAM");
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class, intent).setup().get();
        // The folder is read in the background, so the list may still be empty when setup returns.
        settle();
        return activity;
    }

    /**
     * Lets the background listing, copying and deleting threads finish and runs what they post:
     * until the app's pools have been idle for a while (at most some seconds).
     */
    static void settle() throws Exception {
        // The three pools whose work the tests wait for; work on any other thread is not waited
        // for.
        ThreadPoolExecutor[] pools = {ExecutorPools.defaultExecutor, ExecutorPools.singleExecutor, FilePlayer.executor};
        // Each round runs the main looper, sleeps 10 ms, and counts as quiet only if no pool has
        // an active or queued task; a busy round resets the count to zero. The loop ends after 40
        // quiet rounds in a row, about 400 ms, or after 1000 rounds, about 10 s of sleeping, and
        // never fails either way.
        for (int i = 0, quiet = 0; i < 1000 && quiet < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            boolean busy = false;
            for (ThreadPoolExecutor pool : pools) {
                busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            }
            quiet = busy ? 0 : quiet + 1;
        }
        // One last run of the main looper takes whatever the final background task posted.
        ShadowLooper.idleMainLooper();
    }

    private List<String> names() {
        return names(files.getFileList());
    }

    private View row(String name) {
        return row(files.getFileList(), name);
    }

    /** The names the list shows, laid out on a 1080 x 4000 screen. */
    static List<String> names(RecyclerView list) {
        // Lays the list out so that its children exist and can be read.
        app.browser.BrowserHost.laidOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.fileName);
            // Rows without a file-name view, such as the path header or an ad row, are skipped, so
            // only file and folder names are returned.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    static View row(RecyclerView list, String name) {
        // Called for the layout it performs; its result is not used here.
        names(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.fileName);
            if (view != null && view.getText().toString().equals(name)) return list.getChildAt(i);
        }
        // The failure message lists the names that are shown.
        throw new AssertionError(name + " is not shown: " + names(list));
    }

    /** Opens the row's more-actions popup and taps the item. */
    private void moreAction(String name, int itemId) {
        row(name).findViewById(R.id.fileMoreActionsButton).performClick();
        // The popup is found as the application's latest popup window, so it has to be read right
        // after the tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(itemId).performClick();
        // Runs what the item tap posted, such as the dialog that the test reads next.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheDownloadFolderWithHeaderAndThumbnails() throws Exception {
        // Turns on the path header, which sits as the list's first child.
        App.preferences.edit().putBoolean("fileShowCurrentFilePath", true).commit();
        write(dir, "b.mp4", 10);
        write(dir, "a.txt", 20);
        new File(dir, "folder").mkdir();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "c.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        open();
        // Only the count and the members are compared, not their order, so the test does not
        // depend on the sort order in force.
        assertEquals(List.of("folder", "c.png", "a.txt", "b.mp4").size(), names().size());
        assertTrue(names().containsAll(List.of("folder", "c.png", "a.txt", "b.mp4")));
        // With the header turned on, child 0 is a TextView that holds the folder's absolute path.
        TextView header = (TextView) files.getFileList().getChildAt(0);
        assertEquals(dir.getAbsolutePath(), header.getText().toString());
        // The thumbnail loads in the background, so the pools must settle before the PNG's row
        // shows a bitmap.
        settle();
        ImageView thumbnail = row("c.png").findViewById(R.id.fileTypeImage);
        assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void searchFiltersAndTheSortOrderIsSaved() throws Exception {
        write(dir, "alpha.mp4", 30);
        write(dir, "beta.mp4", 10);
        write(dir, "gamma.txt", 20);
        open();
        shadowOf(activity).clickMenuItem(R.id.search);
        EditText search = ((View) files.getFileAdapter().searchInitializer.view).findViewById(R.id.search);
        search.setText("mp4");
        // "mp4" matches the two video names but not gamma.txt.
        assertEquals(List.of("alpha.mp4", "beta.mp4").size(), names().size());
        assertFalse(names().contains("gamma.txt"));
        // back closes the search and shows everything again
        activity.onBackPressed();
        assertEquals(3, names().size());

        shadowOf(activity).clickMenuItem(R.id.sort);
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sort.getListView()).performItemClick(6); // size, largest first
        settle();
        // Sizes of 30, 20 and 10 bytes give this order.
        assertEquals(List.of("alpha.mp4", "gamma.txt", "beta.mp4"), names());
        // The chosen order is kept in the sort preferences under this key.
        assertEquals("SIZE_DESC", FileSortSettings.sortPrefs.getStringPref("fileSortOrder", ""));
    }

    @Test
    public void tappingAFilePlaysOrOpensIt() throws Exception {
        File video = write(dir, "clip.mp4", 10);
        write(dir, "notes.txt", 10);
        File sub = new File(dir, "sub");
        sub.mkdir();
        write(sub, "inner.mp3", 10);
        open();
        row("clip.mp4").performClick();
        // A video opens the app's own player, with a file URI of the video.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(video), play.getData());

        row("notes.txt").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A file that is not media goes to other apps through a content URI from the app's file
        // provider, with the text MIME type.
        assertEquals("content", view.getData().getScheme());
        assertEquals("valnonix.apps.vd.fileProvider", view.getData().getAuthority());
        assertEquals("text/plain", view.getType());

        row("sub").performClick();
        // Opening a folder lists it in the background.
        settle();
        assertEquals(List.of("inner.mp3"), names());
        activity.onBackPressed();
        // Back returns to the download folder with its three entries.
        assertEquals(3, names().size());
    }

    @Test
    public void renameShareAndDeleteWithUndo() throws Exception {
        File video = write(dir, "clip.mp4", 10);
        write(dir, "other.mp4", 10);
        open();
        moreAction("clip.mp4", R.id.rename);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name)).setText("holiday.mp4");
        // Renaming runs in the background, so the names are checked only after settle.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(video.exists());
        File renamed = new File(dir, "holiday.mp4");
        assertTrue(renamed.exists());
        assertTrue(names().contains("holiday.mp4"));

        moreAction("holiday.mp4", R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the file as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        moreAction("holiday.mp4", R.id.delete);
        settle();
        // The file leaves the list at once but stays on disk, which is what lets undo restore it.
        assertEquals(List.of("other.mp4"), names());
        // undo brings it back
        View undo = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        // Undo is the snackbar's action button, found by the Material library's id.
        undo.performClick();
        settle();
        assertEquals(2, names().size());
        assertTrue(renamed.exists());

        moreAction("holiday.mp4", R.id.delete);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // the bar times out: the file goes for good
        settle();
        // The file is removed from disk only after the bar has gone.
        assertFalse(renamed.exists());
        assertEquals(List.of("other.mp4"), names());
    }

    @Test
    public void aStreamFolderOffersConvertAndMergeAndAPlainFileNeither() throws Exception {
        File show = new File(dir, "show.m3u8");
        show.mkdir();
        // A folder named with .m3u8 that holds the playlist file is enough for the stream actions;
        // the playlist may be empty.
        write(show, app.download5.PlaylistFiles.m3u8PlaylistName, 0);
        write(dir, "notes.txt", 10);
        open();
        for (String name : List.of("show.m3u8", "notes.txt")) {
            row(name).findViewById(R.id.fileMoreActionsButton).performClick();
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Convert and merge show only for the stream folder and are gone for the text file.
            int shown = name.equals("show.m3u8") ? View.VISIBLE : View.GONE;
            assertEquals(shown, menu.findViewById(R.id.covertToAudio).getVisibility());
            assertEquals(shown, menu.findViewById(R.id.mergePlayList).getVisibility());
        }
    }

    @Test
    public void deleteSweepDeletesTheCheckedFiles() throws Exception {
        File a = write(dir, "a.mp4", 10);
        File b = write(dir, "b.mp4", 10);
        File c = write(dir, "c.mp4", 10);
        open();
        // Starts the selection mode that shows the rows' check boxes.
        shadowOf(activity).clickMenuItem(R.id.deleteSweepStart);
        ((android.widget.CheckBox) row("a.mp4").findViewById(R.id.fileMarkCheckBox)).setChecked(true);
        ((android.widget.CheckBox) row("c.mp4").findViewById(R.id.fileMarkCheckBox)).setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.deleteSelected);
        settle();
        // Checked files leave the list at once; as with a single delete, they leave the disk only
        // once the bar times out.
        assertEquals(List.of("b.mp4"), names());
        // Lets the bar time out so that the checked files are removed for good.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        settle();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
    }

    @Test
    public void aFinishedDownloadRefreshesTheList() throws Exception {
        write(dir, "a.mp4", 10);
        open();
        write(dir, "new.mp4", 10);
        // The finish broadcast makes the list read the folder again, so new.mp4 shows beside
        // a.mp4.
        App.sendLocalBroadcast(new Intent("DOWNLOAD_FINISHED_IND"));
        settle();
        assertEquals(2, names().size());
    }

    /** Taps the banner's import icon and picks folder in the system folder picker. */
    private void importThroughThePicker(View banner, String folder) {
        ((MigrationClickListener) files.migrationHelper.primaryTarget).onClick(banner);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads to the system folder picker, which is started for a result.
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // The tree URI belongs to FolderDocumentsProvider, which the test points at the old
        // folder.
        Uri tree = DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, folder);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
    }

    @Test
    public void aNewInstallsOwnDownloadFolderIsNoOldFolder() throws Exception {
        // Without a stored root, the app uses its own folder under the provider's first storage
        // directory.
        App.preferences.edit().remove("downloadDirectoryRoot").commit();
        open();
        File own = new File(ProviderHolder.getInstance().provider.directories.get(0), "VideoDownloader");
        assertEquals(own.getAbsolutePath(), app.settings.AppSettings.getDownloadDirectory());
        // The folder is created off the main thread, so the test waits for it before the banner is
        // refreshed.
        MasterActivityTest.waitFor(own::isDirectory);
        files.migrationHelper.refresh();
        // The app's own new folder is not offered as an old folder to move in.
        assertEquals(View.GONE, activity.findViewById(R.id.migrationMessageContainer).getVisibility());
    }

    @Test
    public void theOldFolderIsMovedInThroughTheSystemFolderPicker() throws Exception {
        String root = ProviderHolder.getInstance().provider.directories.get(0);
        File old = new File(root, "VideoDownloader");
        new File(old, "series").mkdirs();
        write(old, "old.mp4", 40);
        write(new File(old, "series"), "part1.mp4", 50);
        // Lets the picker's result reach the old folder through FolderDocumentsProvider.
        FolderDocumentsProvider.serve(old);
        open();
        View banner = activity.findViewById(R.id.migrationMessageContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // 90 bytes to move, none free: nothing moves
        importThroughThePicker(banner, "VideoDownloader");
        settle();
        assertEquals("Not enough free space", ShadowToast.getTextOfLatestToast());
        // The download folder is still empty, so nothing was copied before the space check refused
        // the move.
        assertEquals(0, dir.list().length);

        // Gives the download folder 10 free and 10 available blocks out of 100, room enough for
        // the 90 bytes.
        ShadowStatFs.registerStats(dir, 100, 10, 10);
        importThroughThePicker(banner, "VideoDownloader");
        // The move takes several rounds of background work, so settle repeats, up to 50 times,
        // until the done toast shows.
        for (int i = 0; i < 50 && !"Files moved".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals(40, new File(dir, "old.mp4").length());
        assertEquals(50, new File(dir, "series/part1.mp4").length());
        // The old folder is removed once its files have moved.
        assertFalse(old.exists());
        settle();
        // After the move, the banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(names().containsAll(List.of("old.mp4", "series")));
    }

    @Test
    public void anInHouseBannerRowSitsAmongTheFilesWhenNoAdFills() throws Exception {
        for (int i = 0; i < 12; i++) {
            write(dir, "f" + i + ".mp4", 10);
        }
        open();
        RecyclerView list = files.getFileList();
        // The ad row is placed after the list fills, so settle repeats, up to 50 times, until
        // position 7 has view type 2.
        for (int i = 0; i < 50 && list.getAdapter().getItemViewType(7) != 2; i++) {
            settle();
        }
        // The ad row has no file-name view, so names still counts only the 12 files.
        assertEquals(12, names().size());
        View ad = list.getChildAt(7);
        assertEquals(2, list.getChildViewHolder(ad).getItemViewType());
        // The row's in-house content is filled in the background before its headline is read.
        settle();
        TextView headline = ad.findViewById(R.id.adHeadline);
        assertTrue(headline.isShown());
        assertFalse(headline.getText().toString().isEmpty());
    }
}
