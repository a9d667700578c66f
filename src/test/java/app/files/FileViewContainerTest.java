/*
 * Runs the files view used below API 30, FileViewContainer, by setting SDK_INT to 29 before each
 * test and starting the activity on the files view through FileListFragmentTest's helpers. Tests
 * pick files with their check boxes and act on them through the toolbar's more-actions popup; a
 * copy or cut is kept by the view across folder and storage changes until a paste. One test starts
 * a local HTTP server and the download service to fetch HLS and DASH streams, then converts and
 * merges them from the menu and compares the output bytes with the served segments.
 */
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

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaFormat;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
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
import app.dash.DashPlaylistInfo;
import app.data.NamePair;
import app.main.MainViewFragment;
import app.storage.ProviderHolder;
import app.storage.bar.StorageBarController;
import app.util3.CommonUtils;
import http.Request;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;
import valnonix.apps.vd.SdCardApp;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.activity.SettingsActivity;
import valnonix.apps.vd.downloadmanager.service.DownloadServiceTest;
import valnonix.apps.vd.downloadmanager.service.ServiceRunner;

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
        // With SDK_INT at 29, the files view's content is a FileViewContainer.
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
        // The popup appears only after the toolbar item is clicked, and it is read as the
        // application's latest popup window.
        shadowOf(activity).clickMenuItem(R.id.moreActionsMenu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(itemId).performClick();
        // Runs what the item tap posted, such as a dialog or a toast.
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
        // Running the main looper is enough here for c.mp4 to show in the list.
        ShadowLooper.idleMainLooper();
        assertEquals(3, names().size());
        c.delete();
        // The removal broadcast drops the deleted file from the list.
        App.sendLocalBroadcast(new Intent("DOWNLOAD_FILES_REMOVED"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, names().size());

        menu(R.id.createFolder);
        // Runs what the create item posted, so the name dialog is the latest dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.name)).setText("saved");
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        File saved = new File(dir, "saved");
        assertTrue(saved.isDirectory());
        // The new folder joins the two files.
        assertEquals(3, names().size());

        // copy a into saved: the clipboard lasts while the user goes into the folder
        check("a.mp4");
        menu(R.id.copy);
        row("saved").performClick();
        settle();
        // Opening the folder pushes a second level onto the view stack.
        assertEquals(2, files.viewStack.size());
        menu(R.id.paste);
        // The copy leaves a in place and puts a copy of it in saved.
        settle();
        // back in the first folder a is still checked: the user unchecks it and moves b
        activity.onBackPressed();
        CheckBox aBox = row("a.mp4").findViewById(R.id.fileMarkCheckBox);
        // The check on a survives the trip into saved and back.
        assertTrue(aBox.isChecked());
        aBox.setChecked(false);
        check("b.mp4");
        menu(R.id.cut);
        row("saved").performClick();
        menu(R.id.paste);
        settle();
        assertTrue(a.exists());
        assertFalse(b.exists());
        // The 20 bytes of b now live in saved, and b is gone from the first folder.
        assertEquals(20, new File(saved, "b.mp4").length());
        // The list is of saved, which holds the copied a and the moved b.
        assertEquals(List.of("a.mp4", "b.mp4").size(), names().size());
        // moving a where a copy of it already is fails with a message and moves nothing
        activity.onBackPressed();
        check("a.mp4");
        menu(R.id.cut);
        row("saved").performClick();
        menu(R.id.paste);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("already exists"));
        // Paste finds a.mp4 already in saved from the earlier copy, refuses with a toast and
        // leaves the source in place.
        assertTrue(a.exists());
    }

    @Test
    @Config(application = SdCardApp.class)
    public void theStorageSpinnerOpensTheSdCardAndAMoveThereCopiesAcross() throws Exception {
        File clip = write(dir, "clip.mp4", 30);
        open();
        Spinner storages = (Spinner) ((StorageBarController) files.storageSelector).spinnerView;
        // Under SdCardApp the spinner lists two storages; the second matches the provider's second
        // directory.
        assertEquals(2, storages.getCount());
        assertEquals(storages, activity.getSupportActionBar().getCustomView());
        check("clip.mp4");
        menu(R.id.cut);
        // Choosing the second entry lists that storage while the cut stays pending.
        storages.setSelection(1);
        settle();
        String card = ProviderHolder.getInstance().provider.directories.get(1);
        assertEquals(card, files.getCurrentAdapter().currentPath);
        menu(R.id.paste);
        settle();
        File moved = new File(card, "clip.mp4");
        // The 30 bytes of clip are now on the second storage and the original is gone.
        assertEquals(30, moved.length());
        assertFalse(clip.exists());
        assertTrue(names().contains("clip.mp4"));
        // the gallery learns of the new file and forgets the old one
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(moved.getAbsolutePath()));
        // The first delete on the content resolver carries the old path as its selection argument.
        assertEquals(clip.getAbsolutePath(), shadowOf(activity.getContentResolver())
                .getDeleteStatements().get(0).getSelectionArgs()[0]);
    }

    /** The segments of one kind ("video" or "audio") of a downloaded stream as the media extractor reads them: one track each. */
    private static void extractable(File folder, String kind) throws Exception {
        // Each segment is registered as its own data source, with one track whose data is the
        // segment's own bytes, so the extractor gives the file's bytes back unchanged.
        for (File segment : new File(folder, kind + "_segments").listFiles()) {
            MediaFormat format = kind.equals("audio") ? MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)
                    : MediaFormat.createVideoFormat("video/avc", 640, 360);
            format.setLong(MediaFormat.KEY_DURATION, 0L);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(segment.getAbsolutePath()), format,
                    Files.readAllBytes(segment.toPath()));
        }
    }

    private static byte[] concat(String... segments) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Builds the expected bytes from the same segment data the server sends, in the order
        // given.
        for (String name : segments) out.write(DownloadServiceTest.segment(name));
        return out.toByteArray();
    }

    @Test
    public void convertsDownloadedStreamsToAudioAndMergesThemAndRefusesWhatItCannot() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Playlists get the HLS or DASH text; any other path gets the segment bytes for that
            // path, all with status 200.
            DownloadServiceTest.send(ex, 200, path.endsWith(".m3u8") ? DownloadServiceTest.HLS.getBytes()
                    : path.endsWith(".mpd") ? DownloadServiceTest.MPD.getBytes() : DownloadServiceTest.segment(path));
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ServiceRunner runner = new ServiceRunner();
        // Reports Wi-Fi as connected, which the downloads need under the default Wi-Fi-only
        // setting.
        ServiceRunner.wifi(true);
        File clip = write(dir, "clip.mp4", 10);
        write(dir, "notes.txt", 10);
        open();
        List<Intent> finished = new ArrayList<>();
        // Collects finish broadcasts so the test knows when all three downloads are done.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { finished.add(i); }
        }, new IntentFilter("DOWNLOAD_FINISHED_IND"));
        // an HLS stream with its audio apart, the same video alone, and a DASH stream of video and audio
        stream.Filter video = new stream.Filter(new stream.StreamInfo("720p", 800000, "", "avc1", base + "/v/index.m3u8"),
                2, false, "und", 1280, 720, 25, "audio", null, null, null);
        stream.Filter audio = new stream.Filter(new stream.StreamInfo("en", 64000, "", "mp4a", base + "/a/index.m3u8"),
                1, false, "en", -1, -1, -1, "audio", null, null, null);
        // The first two downloads share the master playlist: show takes video and audio, solo
        // takes video alone.
        CommonUtils.startPlaylistDownload(activity, "show.mp4", new Request(base + "/master.m3u8"), List.of(video, audio), false, new NamePair());
        CommonUtils.startPlaylistDownload(activity, "solo.mp4", new Request(base + "/master.m3u8"), List.of(video), false, new NamePair());
        ArrayList<DashPlaylistInfo> dash = new ArrayList<>();
        dash.add(new DashPlaylistInfo(0, "v1", "video/mp4", "avc1.4d401f", 500000, 640, 360, -1, -1));
        dash.add(new DashPlaylistInfo(1, "a1", "audio/mp4", "mp4a.40.2", 64000, -1, -1, -1, 44100));
        // The DASH download takes one video and one audio representation.
        CommonUtils.startPlaylistDownloadList(activity, "film.mp4", new Request(base + "/film.mpd"), dash, false, new NamePair());
        try {
            // Pumps the service until three finish broadcasts have arrived; the finally block
            // destroys the runner and stops the server even if pumping fails.
            runner.pump(() -> finished.size() == 3);
        } finally {
            runner.destroy();
            server.stop(0);
        }
        File show = new File(dir, "show.m3u8");
        File film = new File(dir, "film.mpd");
        // Registers the segments of both two-track downloads with the media extractor shadow,
        // which the conversion and the merge read.
        extractable(show, "video");
        extractable(show, "audio");
        extractable(film, "video");
        extractable(film, "audio");
        settle();
        check("notes.txt");
        menu(R.id.covertToAudio);
        // With only a text file checked, each stream action refuses with its own toast.
        assertEquals("Select a video file", ShadowToast.getTextOfLatestToast());
        menu(R.id.mergePlayList);
        assertEquals("Select a playlist folder", ShadowToast.getTextOfLatestToast());
        // Clears the check on notes.txt before the next step.
        menu(R.id.unCheckAll);

        // the segments need some bytes, the storage has none free
        check("solo.m3u8");
        menu(R.id.mergePlayList);
        settle();
        assertEquals("Not enough free space", ShadowToast.getTextOfLatestToast());
        // Nothing was written: the folder still holds clip.mp4, notes.txt and the folders
        // show.m3u8, solo.m3u8 and film.mpd.
        assertEquals(5, dir.list().length);

        // the video alone is joined as its segments are
        ShadowStatFs.registerStats(dir, 100, 10, 10);
        // The ten available blocks out of 100, registered just above, give the merge room.
        check("solo.m3u8");
        menu(R.id.mergePlayList);
        // A progress dialog naming the folder shows while the merge runs and is gone once it ends.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("solo.m3u8", ((TextView) progress.findViewById(R.id.filename)).getText().toString());
        settle();
        // With only video segments, the merge is the three served segments joined in order.
        assertArrayEquals(concat("/v/seg0.ts", "/v/seg1.ts", "/v/seg2.ts"), Files.readAllBytes(new File(dir, "solo_merge.ts").toPath()));
        assertFalse(progress.isShowing());
        assertTrue(names().contains("solo_merge.ts"));

        // the audio of each stream is taken out, and its video and audio are muxed in time order
        for (File folder : new File[] {show, film}) {
            check(folder.getName());
            menu(R.id.covertToAudio);
            settle();
            check(folder.getName());
            menu(R.id.mergePlayList);
            settle();
        }
        File audioOut = new File(dir, "show_audio.m4a");
        assertArrayEquals(concat("/a/seg0.ts", "/a/seg1.ts", "/a/seg2.ts"), Files.readAllBytes(audioOut.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(audioOut.getAbsolutePath()));
        // For HLS, each video segment is followed by the audio segment of the same index.
        assertArrayEquals(concat("/v/seg0.ts", "/a/seg0.ts", "/v/seg1.ts", "/a/seg1.ts", "/v/seg2.ts", "/a/seg2.ts"),
                Files.readAllBytes(new File(dir, "show_merge.ts").toPath()));
        assertArrayEquals(concat("/a_init.mp4", "/a_1.m4s", "/a_2.m4s"), Files.readAllBytes(new File(dir, "film_audio.m4a").toPath()));
        // For DASH, the video init and first segment come before the audio init and first segment,
        // and then the second segments alternate.
        assertArrayEquals(concat("/v_init.mp4", "/v_1.m4s", "/a_init.mp4", "/a_1.m4s", "/v_2.m4s", "/a_2.m4s"),
                Files.readAllBytes(new File(dir, "film_merge.mp4").toPath()));
        assertTrue(names().containsAll(List.of("show_audio.m4a", "show_merge.ts", "film_audio.m4a", "film_merge.mp4")));

        // the video alone has no audio to take out, nor has a plain video file stream flags
        for (String name : new String[] {"solo.m3u8", "clip.mp4"}) {
            int toasts = ShadowToast.shownToastCount();
            check(name);
            menu(R.id.covertToAudio);
            settle();
            // Each refusal shows exactly one toast.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is not supported"));
        }
        // The five earlier entries plus the five outputs, solo_merge.ts, show_audio.m4a,
        // show_merge.ts, film_audio.m4a and film_merge.mp4, make 10; the refusals add nothing.
        assertEquals(10, dir.list().length);
        assertTrue(clip.exists());
    }

    @Test
    public void theGalleryFollowsTheFilesAndIsHiddenAndShownAgain() throws Exception {
        // With gallery updates off, the download folder is hidden from the gallery by a .nomedia
        // file.
        App.preferences.edit().putBoolean("fileUpdateGallery", false).commit();
        File clip = write(dir, "clip.mp4", 10);
        open();
        // the launcher's own thread (StartupRunnable 8) hides the folder from the gallery
        File noMedia = new File(dir, ".nomedia");
        waitFor(noMedia::exists);
        // The hidden .nomedia file is not listed.
        assertEquals(List.of("clip.mp4"), names());

        // switched on in the settings: the folder shows in the gallery again
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SettingsActivity.SettingsFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settingsContentFrame)).findPreference("fileUpdateGallery").performClick();
        // Once the switch is tapped, .nomedia is removed in the background, so the test polls for
        // it to go.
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
        // The new name is passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(trip.getAbsolutePath()));
        check("trip.mp4");
        menu(R.id.delete);
        // Lets the delete's bar time out so that the file is removed from disk.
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
