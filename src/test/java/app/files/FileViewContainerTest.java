package app.files;

import static app.files.FileListFragmentTest.downloadDir;
import static app.files.FileListFragmentTest.settle;
import static app.files.FileListFragmentTest.startOnFiles;
import static app.files.FileListFragmentTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valnonix.apps.vd.activity.MasterActivityTest.waitFor;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.App;
import app.download5.PlaylistFiles;
import app.main.MainViewFragment;
import app.storage.ProviderHolder;
import app.storage.bar.StorageBarController;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;
import valnonix.apps.vd.SdCardApp;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.activity.SettingsActivity;

/**
 * The files view below API 30 (FileViewContainer), started as the app starts it and driven by
 * the user's taps on its rows, menu and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi", application = NewProcessApp.class)
public class FileViewContainerTest {

    private File dir;
    private MasterActivity activity;
    private FileViewContainer files;

    @Before
    public void setUp() {
        // A device below API 30, on the SDK the tests run on (Robolectric resets it after each test).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        dir = downloadDir();
    }

    private void open() throws Exception {
        activity = startOnFiles();
        files = (FileViewContainer) ((MainViewFragment) activity.currentFragment).fileView.content;
    }

    private List<String> names() {
        return FileListFragmentTest.names(files.getFileList());
    }

    private View row(String name) {
        return FileListFragmentTest.row(files.getFileList(), name);
    }

    /** Taps the toolbar's more-actions button, then the item in its popup. */
    private void menu(int itemId) {
        shadowOf(activity).clickMenuItem(R.id.moreActionsMenu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(itemId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void check(String name) {
        ((CheckBox) row(name).findViewById(R.id.fileMarkCheckBox)).setChecked(true);
    }

    @Test
    public void listsCreatesAFolderAndCopiesAndMovesInto() throws Exception {
        File a = write(dir, "a.mp4", 10);
        File b = write(dir, "b.mp4", 20);
        open();
        assertEquals(2, names().size());
        // a download finished into the folder shows up
        File c = write(dir, "c.mp4", 5);
        App.sendLocalBroadcast(new Intent("DOWNLOAD_FINISHED_IND"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, names().size());
        c.delete();
        App.sendLocalBroadcast(new Intent("DOWNLOAD_FILES_REMOVED"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, names().size());

        menu(R.id.createFolder);
        ShadowLooper.idleMainLooper();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.name)).setText("saved");
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        File saved = new File(dir, "saved");
        assertTrue(saved.isDirectory());
        assertEquals(3, names().size());

        // copy a into saved: the clipboard lasts while the user goes into the folder
        check("a.mp4");
        menu(R.id.copy);
        row("saved").performClick();
        settle();
        assertEquals(2, files.viewStack.size());
        menu(R.id.paste);
        settle();
        // back in the first folder a is still checked: the user unchecks it and moves b
        activity.onBackPressed();
        CheckBox aBox = row("a.mp4").findViewById(R.id.fileMarkCheckBox);
        assertTrue(aBox.isChecked());
        aBox.setChecked(false);
        check("b.mp4");
        menu(R.id.cut);
        row("saved").performClick();
        menu(R.id.paste);
        settle();
        assertTrue(a.exists());
        assertFalse(b.exists());
        assertEquals(20, new File(saved, "b.mp4").length());
        assertEquals(List.of("a.mp4", "b.mp4").size(), names().size());
        // moving a where a copy of it already is fails with a message and moves nothing
        activity.onBackPressed();
        check("a.mp4");
        menu(R.id.cut);
        row("saved").performClick();
        menu(R.id.paste);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
        assertTrue(a.exists());
    }

    @Test
    @Config(application = SdCardApp.class)
    public void theStorageSpinnerOpensTheSdCardAndAMoveThereCopiesAcross() throws Exception {
        File clip = write(dir, "clip.mp4", 30);
        open();
        Spinner storages = (Spinner) ((StorageBarController) files.storageSelector).spinnerView;
        assertEquals(2, storages.getCount());
        assertEquals(storages, activity.getSupportActionBar().getCustomView());
        check("clip.mp4");
        menu(R.id.cut);
        storages.setSelection(1);
        settle();
        String card = ProviderHolder.getInstance().provider.directories.get(1);
        assertEquals(card, files.getCurrentAdapter().currentPath);
        menu(R.id.paste);
        settle();
        File moved = new File(card, "clip.mp4");
        assertEquals(30, moved.length());
        assertFalse(clip.exists());
        assertTrue(names().contains("clip.mp4"));
        // the gallery learns of the new file and forgets the old one
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(moved.getAbsolutePath()));
        assertEquals(clip.getAbsolutePath(), shadowOf(activity.getContentResolver())
                .getDeleteStatements().get(0).getSelectionArgs()[0]);
    }

    /**
     * A playlist folder as a stream download leaves it: the playlist, the segments' folder (returned)
     * and the stream flags after the version.
     */
    private File playlistFolder(String name, String segments, long flags) throws Exception {
        File folder = new File(dir, name);
        new File(folder, segments).mkdirs();
        // The name is the app's, fixed when the class is first used (by this or an earlier test).
        write(folder, PlaylistFiles.m3u8PlaylistName, 0);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(folder, "mux_config")))) {
            out.writeLong(1);
            out.writeLong(5);
            out.writeLong(flags);
        }
        return new File(folder, segments);
    }

    @Test
    public void convertsToAudioAndMergesPlaylistFoldersAndRefusesWhatItCannot() throws Exception {
        File clip = write(dir, "clip.mp4", 10);
        write(dir, "notes.txt", 10);
        // flag 1: the segments may be joined as they are
        File video = playlistFolder("show", "video_segments", 1);
        Files.write(new File(video, "video_seg_1.ts").toPath(), "BBB".getBytes());
        Files.write(new File(video, "video_seg_0.ts").toPath(), "AAA".getBytes());
        // flag 4: the streams go through the muxer
        File segment = write(playlistFolder("talk.mp4", "audio_segments", 4), "audio_seg_0.m4a", 8);
        MediaFormat aac = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        aac.setLong(MediaFormat.KEY_DURATION, 1000000L);
        byte[] samples = {1, 2, 3, 4, 5, 6, 7, 8};
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(segment.getAbsolutePath()), aac, samples);
        open();
        check("notes.txt");
        menu(R.id.covertToAudio);
        assertEquals("Select a video file", ShadowToast.getTextOfLatestToast());
        menu(R.id.mergePlayList);
        assertEquals("Select a playlist folder", ShadowToast.getTextOfLatestToast());
        menu(R.id.unCheckAll);

        // the segments need 6 bytes, the storage has none free
        check("show");
        menu(R.id.mergePlayList);
        settle();
        assertEquals("Not enough free space", ShadowToast.getTextOfLatestToast());
        assertEquals(4, dir.list().length);

        ShadowStatFs.registerStats(dir, 100, 10, 10);
        check("show");
        menu(R.id.mergePlayList);
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("show", ((TextView) progress.findViewById(R.id.filename)).getText().toString());
        settle();
        assertEquals("AAABBB", new String(Files.readAllBytes(new File(dir, "show_merge.ts").toPath())));
        assertFalse(progress.isShowing());
        assertTrue(names().contains("show_merge.ts"));

        check("talk.mp4");
        menu(R.id.covertToAudio);
        settle();
        File audio = new File(dir, "talk_audio.m4a");
        assertArrayEquals(samples, Files.readAllBytes(audio.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(audio.getAbsolutePath()));
        assertTrue(names().contains("talk_audio.m4a"));

        // a plain video has no stream flags: its audio can not be taken out
        check("clip.mp4");
        menu(R.id.covertToAudio);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is not supported"));
        assertEquals(6, dir.list().length);
        assertTrue(clip.exists());
    }

    @Test
    public void theGalleryFollowsTheFilesAndIsHiddenAndShownAgain() throws Exception {
        App.preferences.edit().putBoolean("fileUpdateGallery", false).commit();
        File clip = write(dir, "clip.mp4", 10);
        open();
        // the launcher's own thread (StartupRunnable 8) hides the folder from the gallery
        File noMedia = new File(dir, ".nomedia");
        waitFor(noMedia::exists);
        assertEquals(List.of("clip.mp4"), names());

        // switched on in the settings: the folder shows in the gallery again
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SettingsActivity.SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settingsContentFrame)).findPreference("fileUpdateGallery").performClick();
        waitFor(() -> !noMedia.exists());
        settings.finish();

        // a renamed file is scanned under its new name, a deleted one leaves the gallery
        check("clip.mp4");
        menu(R.id.rename);
        ShadowLooper.idleMainLooper();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name)).setText("trip.mp4");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        File trip = new File(dir, "trip.mp4");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(trip.getAbsolutePath()));
        check("trip.mp4");
        menu(R.id.delete);
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        settle();
        assertFalse(trip.exists());
        List<String> removed = new ArrayList<>();
        for (ShadowContentResolver.DeleteStatement delete : shadowOf(activity.getContentResolver()).getDeleteStatements()) {
            removed.add(delete.getSelectionArgs()[0]);
        }
        // (Robolectric's media provider refuses the second, "below this folder" delete of each)
        assertEquals(List.of(clip.getAbsolutePath(), trip.getAbsolutePath()), removed);
    }
}
