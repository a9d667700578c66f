/*
 * Runs downloads end to end against a local HTTP server that serves plain, ranged, flaky, missing,
 * HLS and DASH content. Each test checks one or more of: the service's local broadcasts, its
 * notifications, the files written under dir, and the downloads screen of MasterActivity. start
 * launches a download from a throwaway activity and returns the id from the start response, and
 * pump drives the ServiceRunner until a condition holds. ranged sends 100 kB of each part that
 * starts past the first megabyte and then waits on the gate, so a test can pause or inspect a
 * transfer midway. tearDown opens the gate so held threads end. Several static members are also
 * used by DownloadRestoreTest.
 */
package valnonix.apps.vd.downloadmanager.service;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.data.DownloadTask;
import app.data.NamePair;
import app.download2.DownloadLauncher;
import app.settings.AppSettings;
import app.util3.CommonUtils;
import valnonix.apps.vd.R;
import http.Request;
import storage.AdblockEngine;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    HttpServer server;
    String base;
    File dir;
    final ServiceRunner runner = new ServiceRunner();
    /**
     * Filled by the local receiver from setUp; last picks the newest broadcast for an action.
     */
    final List<Intent> broadcasts = new ArrayList<>();
    final List<String> ranges = new ArrayList<>();
    final CountDownLatch gate = new CountDownLatch(1);
    /**
     * refused allows exactly one 503 from /flaky.mp4, goneHits counts requests to /gone.mp4, and
     * halfSent counts ranged parts that stopped at the gate.
     */
    final java.util.concurrent.atomic.AtomicInteger refused = new java.util.concurrent.atomic.AtomicInteger();
    final java.util.concurrent.atomic.AtomicInteger goneHits = new java.util.concurrent.atomic.AtomicInteger();
    final java.util.concurrent.atomic.AtomicInteger halfSent = new java.util.concurrent.atomic.AtomicInteger();
    static final byte[] VIDEO = bytes(2_500_000);

    /**
     * Three segments of 4.0, 4.0 and 2.5 seconds, named relative to the playlist, so they are
     * fetched from /hls/.
     */
    public static final String HLS = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n"
            + "#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXTINF:2.5,\nseg2.ts\n#EXT-X-ENDLIST\n";
    /**
     * 4 seconds split into 2-second segments gives media numbers 1 and 2 per representation, after
     * each one's initialization file.
     */
    public static final String MPD = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
            + " mediaPresentationDuration=\"PT4S\" minBufferTime=\"PT2S\"><Period>"
            + "<AdaptationSet mimeType=\"video/mp4\" codecs=\"avc1.4d401f\"><Representation id=\"v1\" bandwidth=\"500000\" width=\"640\" height=\"360\">"
            + "<SegmentTemplate timescale=\"1000\" duration=\"2000\" initialization=\"v_init.mp4\" media=\"v_$Number$.m4s\" startNumber=\"1\"/></Representation></AdaptationSet>"
            + "<AdaptationSet mimeType=\"audio/mp4\" codecs=\"mp4a.40.2\"><Representation id=\"a1\" bandwidth=\"64000\" audioSamplingRate=\"44100\">"
            + "<SegmentTemplate timescale=\"1000\" duration=\"2000\" initialization=\"a_init.mp4\" media=\"a_$Number$.m4s\" startNumber=\"1\"/></Representation></AdaptationSet>"
            + "</Period></MPD>";

    /** The app as a returning user opens it: policy accepted, today's new-version check done, storage mounted. */
    static void returningUser() {
        app.App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        app.App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    public static byte[] segment(String name) {
        // The body is the name plus its hashCode, so each segment differs and a test can recompute
        // what it expects.
        return (name + ":" + name.hashCode()).getBytes();
    }

    static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // A fixed pattern of (i*31 + i/7) mod 256, for example i = 7 gives 218, so a block written
        // at the wrong offset fails the comparison.
        for (int i = 0; i < n; i++) b[i] = (byte) (i * 31 + i / 7);
        return b;
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/v.mp4", ex -> { ex.getResponseHeaders().add("Content-Type", "video/mp4"); send(ex, 200, VIDEO); });
        server.createContext("/r.mp4", this::ranged);
        server.createContext("/hls/", ex -> {
            String name = ex.getRequestURI().getPath().substring(5);
            send(ex, 200, name.equals("video.m3u8") ? HLS.getBytes() : segment(name));
        });
        server.createContext("/dash/", ex -> {
            String name = ex.getRequestURI().getPath().substring(6);
            send(ex, 200, name.equals("manifest.mpd") ? MPD.getBytes() : segment(name));
        });
        server.createContext("/flaky.mp4", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Only the first request with a range other than "bytes=0-" is refused; compareAndSet
            // keeps that to one refusal even with concurrent requests.
            if (!range.equals("bytes=0-") && refused.compareAndSet(0, 1)) {
                send(ex, 503, new byte[0]);
                return;
            }
            int[] bytes = ServiceRunner.range(ex, VIDEO.length);
            // copyOfRange excludes its upper bound, so the inclusive end gets +1.
            send(ex, 206, java.util.Arrays.copyOfRange(VIDEO, bytes[0], bytes[1] + 1));
        });
        server.createContext("/gone.mp4", ex -> { goneHits.incrementAndGet(); send(ex, 404, new byte[0]); });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context app = RuntimeEnvironment.getApplication();
        ServiceRunner.wifi(true);
        // Grants the notification permission that newer API levels require before notifications
        // are posted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        dir = new File(app.getFilesDir(), "dl");
        AppSettings.preferences.putStringPref("downloadDirectoryRoot", dir.getPath());
        IntentFilter filter = new IntentFilter();
        for (String a : new String[]{"DOWNLOAD_START_RESP", "DOWNLOAD_FINISHED_IND", "DOWNLOAD_PAUSE_RESP", "DOWNLOAD_RESUME_RESP", "DOWNLOAD_REMOVE_RESP"}) filter.addAction(a);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { broadcasts.add(i); }
        }, filter);
    }

    @After
    public void tearDown() {
        gate.countDown();
        server.stop(0);
        runner.destroy();
    }

    public static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        // For HttpServer a length of -1 means no body, while 0 would mean a chunked one.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Serves VIDEO by ranges; ranges past the first megabyte send 100 kB, then wait for the gate. */
    void ranged(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        synchronized (ranges) { ranges.add(range); }
        int[] bytes = ServiceRunner.range(ex, VIDEO.length);
        int start = bytes[0], end = bytes[1];
        ex.sendResponseHeaders(206, end + 1 - start);
        try (OutputStream out = ex.getResponseBody()) {
            // For example, the part from 1,048,576 to 2,097,151 sends bytes up to 1,148,576 and
            // then waits; a part starting below the first megabyte gets split = start, so it
            // writes nothing here and never waits.
            int split = start >= 1024 * 1024 ? Math.min(end + 1, start + 100_000) : start;
            out.write(VIDEO, start, split - start);
            // Flushed so the client gets the first 100 kB before the wait.
            out.flush();
            if (split > start) {
                halfSent.incrementAndGet();
                // Waits up to 20 seconds; tearDown or a test opens the gate.
                gate.await(20, TimeUnit.SECONDS);
            }
            out.write(VIDEO, split, end + 1 - split);
        } catch (InterruptedException | IOException e) {
            // the client went away
        }
    }

    void pump(BooleanSupplier done) throws InterruptedException {
        runner.pump(done);
    }

    Intent last(String action) {
        Intent found = null;
        // The loop keeps the latest match, so an action broadcast more than once yields its newest
        // intent.
        for (Intent i : broadcasts) if (i.getAction().equals(action)) found = i;
        return found;
    }

    long start(String url, String name) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.startDownloadService(activity, name, new Request(url), new NamePair());
        pump(() -> last("DOWNLOAD_START_RESP") != null);
        assertEquals("SUCCESS", last("DOWNLOAD_START_RESP").getStringExtra("RESPONSE_STATUS_PARAM"));
        return last("DOWNLOAD_START_RESP").getLongExtra("DOWNLOAD_ID_PARAM", -1);
    }

    @Test
    public void progressiveFileIsDownloaded() throws Exception {
        start(base + "/v.mp4", "clip.mp4");
        // Notification 2000 appears once the download has ended.
        pump(() -> notification(2000) != null);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "clip.mp4").toPath()));
        assertEquals("DOWNLOAD_FINISH_CHANNEL_ID", notification(2000).getChannelId());
        assertEquals("clip.mp4", notification(2000).extras.getString(android.app.Notification.EXTRA_TITLE));
        // No progress notification is left once the file is done.
        assertNull(notification(1000));
    }

    @Test
    public void pausedRangedDownloadResumesFromItsParts() throws Exception {
        long id = start(base + "/r.mp4", "ranged.mp4");
        // Part 0 has its megabyte, parts 1 and 2 have 64 kB written of what arrived.
        pump(() -> halfSent.get() == 2 && ranges.contains("bytes=0-1048575"));
        // Gives the transfer time to write what has arrived before the pause.
        Thread.sleep(300);
        DownloadLauncher launcher = new DownloadLauncher();
        launcher.startService(DownloadLauncher.buildDownloadIntent("DOWNLOAD_PAUSE_REQ", DownloadLauncher.getDownloadById(id)));
        pump(() -> last("DOWNLOAD_PAUSE_RESP") != null && DownloadLauncher.getDownloadById(id).status == 2);
        // Opens the gate after the pause, so the held answers finish on connections the paused
        // download has already left.
        gate.countDown();
        ranges.clear();
        launcher.startService(DownloadLauncher.buildDownloadIntent("DOWNLOAD_RESUME_REQ", DownloadLauncher.getDownloadById(id)));
        pump(() -> last("DOWNLOAD_FINISHED_IND") != null);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "ranged.mp4").toPath()));
        java.util.Collections.sort(ranges);
        // Each later part resumes 64 KiB past its start: 1,048,576 + 65,536 = 1,114,112 and
        // 2,097,152 + 65,536 = 2,162,688. The open request "bytes=0-" is also made again.
        assertEquals("[bytes=0-, bytes=1114112-2097151, bytes=2162688-2499999]", ranges.toString());
    }

    @Test
    public void chunkRefusedWithServiceUnavailableIsRetried() throws Exception {
        start(base + "/flaky.mp4", "flaky.mp4");
        pump(() -> last("DOWNLOAD_FINISHED_IND") != null);
        // Exactly one 503 was sent, and the file is still complete, so the refused chunk was
        // fetched again.
        assertEquals(1, refused.get());
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "flaky.mp4").toPath()));
    }

    @Test
    public void hlsStreamIsDownloadedIntoAFolderWithItsPlaylist() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        stream.Filter video = new stream.Filter(new stream.StreamInfo("720p", 800000, "", "avc1", base + "/hls/video.m3u8"),
                2, false, "und", 1280, 720, 25, null, null, null, null);
        CommonUtils.startPlaylistDownload(activity, "show.mp4", new Request(base + "/hls/video.m3u8"),
                java.util.Collections.singletonList(video), false, new NamePair());
        pump(() -> last("DOWNLOAD_FINISHED_IND") != null);
        // Saved as a folder named after the download, with the .m3u8 extension in place of .mp4.
        File folder = new File(dir, "show.m3u8");
        assertTrue(app.download5.PlaylistFiles.isPlaylistFolder(folder.getPath()));
        assertArrayEquals(segment("seg1.ts"), Files.readAllBytes(new File(folder, "video_segments/video_seg_1_dur_4000000.ts").toPath()));
        String playlist = new String(Files.readAllBytes(new File(folder, app.download5.PlaylistFiles.m3u8PlaylistName).toPath()));
        // The stored playlist points at the local segment files instead of the server names.
        assertTrue(playlist, playlist.endsWith("#EXTINF:2.5,\nvideo_segments/video_seg_2_dur_2500000.ts\n#EXT-X-ENDLIST\n"));
    }

    @Test
    public void dashStreamIsDownloadedWithItsManifest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<app.dash.DashPlaylistInfo> chosen = new ArrayList<>();
        chosen.add(new app.dash.DashPlaylistInfo(0, "v1", "video/mp4", "avc1.4d401f", 500000, 640, 360, -1, -1));
        chosen.add(new app.dash.DashPlaylistInfo(1, "a1", "audio/mp4", "mp4a.40.2", 64000, -1, -1, -1, 44100));
        CommonUtils.startPlaylistDownloadList(activity, "film.mp4", new Request(base + "/dash/manifest.mpd"), chosen, false, new NamePair());
        pump(() -> last("DOWNLOAD_FINISHED_IND") != null);
        File folder = new File(dir, "film.mpd");
        assertArrayEquals(segment("a_init.mp4"), Files.readAllBytes(new File(folder, "audio_segments/audio_seg_0_init.mp4").toPath()));
        // Server segment v_2.m4s is stored as video_seg_2 with dur_2000000, the 2000 duration at
        // timescale 1000.
        assertArrayEquals(segment("v_2.m4s"), Files.readAllBytes(new File(folder, "video_segments/video_seg_2_dur_2000000.m4s").toPath()));
        String mpd = new String(Files.readAllBytes(new File(folder, app.download5.PlaylistFiles.mpdPlaylistName).toPath()));
        assertTrue(mpd, mpd.contains("<Initialization sourceURL=\"video_segments/video_seg_0_init.mp4\" />\n"
                + "<SegmentURL media=\"video_segments/video_seg_1_dur_2000000.m4s\" />"));
        // The audio representation is written with id "2", not the manifest's "a1".
        assertTrue(mpd, mpd.contains("<Representation id=\"2\" bandwidth=\"64000\" audioSamplingRate=\"44100\">"));
    }

    @Test
    public void missingFileEndsInItsError() throws Exception {
        long id = start(base + "/gone.mp4", "gone.mp4");
        pump(() -> notification(2000) != null);
        DownloadTask task = DownloadLauncher.getDownloadById(id);
        // A 404 leaves the task with status 4 and error code 2002, and notification 2000 goes to
        // the error channel.
        assertEquals(4, task.status);
        assertEquals(2002, task.errorCode);
        assertEquals("DOWNLOAD_ERROR_CHANNEL_ID", notification(2000).getChannelId());
    }

    @Test
    public void progressNotificationFollowsItsSetting() throws Exception {
        start(base + "/r.mp4", "ranged.mp4");
        pump(() -> notification(1000) != null);
        // The service's foreground notification uses id 500, apart from the progress notification
        // 1000.
        assertEquals(500, Shadows.shadowOf(runner.service.get()).getLastForegroundNotificationId());
        DownloadLauncher launcher = new DownloadLauncher();
        // An explicit intent to the service, so it reads the progress setting changed just before
        // each send.
        Intent changed = new Intent("DOWNLOAD_NOTIFICATIONS_NEW_SETTINGS_IND", null, RuntimeEnvironment.getApplication(), DownloadService.class);
        AppSettings.preferences.putBooleanPref("downloadShowProgressNotification", false);
        launcher.startService(changed);
        pump(() -> notification(1000) == null);
        AppSettings.preferences.putBooleanPref("downloadShowProgressNotification", true);
        launcher.startService(changed);
        pump(() -> notification(1000) != null);
        // The download ends inside this test, so no late notice reaches the next one.
        gate.countDown();
        pump(() -> last("DOWNLOAD_FINISHED_IND") != null);
    }

    /** Taps the row's more-actions button, then the item of the popup it opens. */
    static void menu(android.view.View row, int item) {
        android.view.View more = row.findViewById(R.id.moreActionsButton);
        more.performClick();
        // The button's click listener is the popup holder, whose window contains the item views.
        Object menu = Shadows.shadowOf(more).getOnClickListener();
        ((android.widget.PopupWindow) ((ui.popup.PopupMenuHolder) menu).popupWindow).getContentView().findViewById(item).performClick();
    }

    static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsScreenShowsTheRowAndItsMenuPausesAndRemoves() throws Exception {
        long id = start(base + "/r.mp4", "ranged.mp4");
        pump(() -> halfSent.get() == 2);
        // The progress notification opens the downloads screen.
        android.app.Notification progress = notification(1000);
        assertEquals("DOWNLOAD_PROGRESS_CHANNEL_ID", progress.getChannelId());
        assertEquals("ranged.mp4", progress.extras.getString(android.app.Notification.EXTRA_TITLE));
        returningUser();
        Activity activity = Robolectric.buildActivity(valnonix.apps.vd.activity.MasterActivity.class,
                Shadows.shadowOf(progress.contentIntent).getSavedIntent()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.downloadList);
        // The total shows as 2.38MB: 2,500,000 / 1,048,576 is about 2.38.
        pump(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.downloaded).endsWith("/ 2.38MB"));
        android.view.View row = list.getChildAt(0);
        assertEquals("ranged.mp4", text(row, R.id.name));
        assertEquals(app.download5.DownloadStatusMessages.runningStatus, text(row, R.id.state));
        menu(row, R.id.pauseButton);
        pump(() -> app.download5.DownloadStatusMessages.pausedStatus.equals(text(list.getChildAt(0), R.id.state)));
        // Pausing removes the progress notification.
        assertNull(notification(1000));
        menu(list.getChildAt(0), R.id.removeButton);
        // Removal must empty the list and delete the partial file.
        pump(() -> list.getAdapter().getItemCount() == 0 && !new File(dir, "ranged.mp4").exists());
        assertNull(DownloadLauncher.getDownloadById(id));
    }

    @Test
    public void newDownloadButtonDownloadsTheEnteredAddress() throws Exception {
        returningUser();
        Activity activity = Robolectric.buildActivity(valnonix.apps.vd.activity.MasterActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("APP_START_VIEW", "SHOW_DOWNLOAD_VIEW_PARAM")).setup().get();
        // Idles the main looper so the screen and its free-space label are filled in.
        ShadowLooper.idleMainLooper();
        assertFalse(text(activity.findViewById(R.id.emptySpaceContainer), R.id.emptySpaceAmount).isEmpty());
        activity.findViewById(R.id.downloadAddButton).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog opened by the add button is the latest one shown.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.url)).setText(base + "/v.mp4");
        ((android.widget.EditText) dialog.findViewById(R.id.filename)).setText("added.mp4");
        // The positive button starts the download and closes the dialog.
        dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
        pump(() -> last("DOWNLOAD_FINISHED_IND") != null);
        assertFalse(dialog.isShowing());
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "added.mp4").toPath()));
    }

    @Test
    public void rowMenuRestartsAFailedDownloadAndOpensItsPage() throws Exception {
        NamePair origin = new NamePair();
        // The origin page address and its source are stored with the download; the open-page item
        // uses them later.
        origin.name = "https://example.com/watch";
        origin.value = "web_browser";
        CommonUtils.startDownloadService(Robolectric.buildActivity(Activity.class).setup().get(), "gone.mp4", new Request(base + "/gone.mp4"), origin);
        pump(() -> notification(2000) != null);
        // The same preferences as returningUser, without setting the storage state.
        app.App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        app.App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
        valnonix.apps.vd.activity.MasterActivity activity = Robolectric.buildActivity(valnonix.apps.vd.activity.MasterActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("APP_START_VIEW", "SHOW_DOWNLOAD_VIEW_PARAM")).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.downloadList);
        pump(() -> list.getChildCount() == 1);
        menu(list.getChildAt(0), R.id.restartButton);
        // Two hits mean the original attempt plus the restart, and the row again shows its error.
        pump(() -> goneHits.get() == 2 && list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.error).getVisibility() == android.view.View.VISIBLE);

        menu(list.getChildAt(0), R.id.openPageButton);
        app.main.MainViewFragment main = (app.main.MainViewFragment) activity.currentFragment;
        // The open-page item switches the main fragment to its browser view.
        pump(() -> main.currentView == main.browserView);
        // The browser tab must load the origin address stored with the download.
        assertEquals("https://example.com/watch", ((app.files.BrowserViewContainer) main.browserView.content).tabController.getCurrentUrl());
    }

    static android.app.Notification notification(int id) {
        // Reads the notification the shadow manager last recorded under this id; null when there
        // is none.
        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getNotification(id);
    }
}
