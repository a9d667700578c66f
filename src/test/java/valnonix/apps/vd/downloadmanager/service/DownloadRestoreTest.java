/*
 * Simulates a process that dies in the middle of its downloads, then a new process, and checks
 * which stored downloads resume and which fail. Until ended is set, the local server holds some
 * answers on a latch: ranges that start past the first megabyte, and segment seg2.ts. This freezes
 * the transfers at a known point, with the first megabyte, seg0 and seg1 already delivered.
 * endProcess stops the transfers, releases the held answers, waits until no thread is left in the
 * engine packages, destroys the service, drains the queue of started services and waits for the
 * stores to write. nextProcess then builds a fresh NextProcessApp on the same base context and
 * starts an activity, and the test watches what the app restores.
 */
package valnonix.apps.vd.downloadmanager.service;

import static org.junit.Assert.*;
import static storage.StoresTest.awaitWrites;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import app.data.DownloadTask;
import app.data.NamePair;
import app.download2.DownloadLauncher;
import app.settings.AppSettings;
import app.util3.CommonUtils;
import http.Request;
import storage.AdblockEngine;
import storage.DownloadRepository;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;

/** Downloads that were running when the process ended are taken up again when the app next starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class DownloadRestoreTest {
    /**
     * The same 2,500,000-byte pattern as DownloadServiceTest, so a range written at the wrong
     * offset shows up as a mismatch.
     */
    static final byte[] VIDEO = DownloadServiceTest.bytes(2_500_000);
    HttpServer server;
    final ServiceRunner runner = new ServiceRunner();
    /**
     * Records the Range header of each /r.mp4 request and the file name of each /hls/ request.
     * Server threads add to it, so every access locks on the list; stalled is counted under the
     * same lock.
     */
    final List<String> ranges = new ArrayList<>();
    /**
     * Released once by endProcess, and again in tearDown so that held server threads end even when
     * a test fails early.
     */
    final CountDownLatch processEnd = new CountDownLatch(1);
    /**
     * Volatile because server threads read it while the test thread sets it.
     */
    volatile boolean ended;
    /**
     * Number of answers currently held back; changed only under the ranges lock.
     */
    int stalled;

    /**
     * The application of the next process. Its activities are started by Robolectric under the
     * first application, so it hears their lifecycle through that one; its application context
     * is itself, so the app's database is opened anew.
     */
    public static class NextProcessApp extends NewProcessApp {
        @Override
        public Context getApplicationContext() {
            return this;
        }

        @Override
        public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
            // Forwarding makes the next app's callbacks fire for the activities that Robolectric
            // builds under the first application.
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(callback);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Without an executor, HttpServer handles requests on its own dispatcher thread, so one
        // held answer would block every other request; the cached pool gives each request its own
        // thread.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/r.mp4", this::ranged);
        server.createContext("/v.mp4", ex -> send(ex, 200, VIDEO, 0, VIDEO.length - 1, false));
        server.createContext("/hls/", ex -> {
            // substring(5) drops the leading "/hls/", leaving names such as "seg0.ts".
            String name = ex.getRequestURI().getPath().substring(5);
            synchronized (ranges) { ranges.add(name); }
            byte[] body = name.equals("video.m3u8") ? DownloadServiceTest.HLS.getBytes() : DownloadServiceTest.segment(name);
            // Only seg2.ts is held, so the playlist, seg0 and seg1 are delivered before the
            // process ends.
            send(ex, 200, body, 0, body.length - 1, !ended && name.equals("seg2.ts"));
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        ServiceRunner.wifi(true);
        AppSettings.preferences.putStringPref("downloadDirectoryRoot", new File(app.getFilesDir(), "dl").getPath());
        // Gives the files directory non-zero block counts, so any free-space check made by the
        // download code passes.
        ShadowStatFs.registerStats(app.getFilesDir(), 10_000, 10_000, 10_000);
    }

    @After
    public void tearDown() {
        // Releases held answers even when a test fails before endProcess.
        processEnd.countDown();
        server.stop(0);
        runner.destroy();
    }

    /** Serves by ranges; until the process ends, the ranges past the first megabyte are held. */
    void ranged(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        synchronized (ranges) { ranges.add(range); }
        // Returns the inclusive first and last byte of the requested range.
        int[] bytes = ServiceRunner.range(ex, VIDEO.length);
        int start = bytes[0], end = bytes[1];
        // For example, a part starting at byte 1,048,576 is held, while the part starting at 0 is
        // sent in full.
        send(ex, 206, VIDEO, start, end, !ended && start >= 1024 * 1024);
    }

    /** Sends body[start..end]; until the process ends, a held answer waits and never comes. */
    void send(HttpExchange ex, int code, byte[] body, int start, int end, boolean hold) throws IOException {
        try {
            if (hold) {
                synchronized (ranges) { stalled++; }
                // Waits up to 30 seconds, then closes the exchange without sending headers, so the
                // client sees the connection end with no data.
                processEnd.await(30, TimeUnit.SECONDS);
                ex.close();
                return;
            }
            // The length counts both ends; for example 0 to 2,499,999 gives 2,500,000 bytes.
            ex.sendResponseHeaders(code, end + 1 - start);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, start, end + 1 - start);
            }
        } catch (InterruptedException | IOException e) {
            // the client went away
        }
    }

    void pump(BooleanSupplier done) throws InterruptedException {
        runner.pump(done);
    }

    /** Whether a thread of the process is still in the download engine (the ranged, multi-file or playlist transfers). */
    static boolean transfersRunning() {
        // A frame from either engine package on any live thread means a transfer is still running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("app.download3.") || frame.getClassName().startsWith("rf.")) return true;
            }
        }
        return false;
    }

    /**
     * The process ends while its downloads run: their transfer threads are gone, the stored
     * downloads still say running.
     */
    void endProcess() throws Exception {
        ended = true;
        // Each stop call runs on a thread of its own, while the test thread keeps pumping until
        // that transfer reports it is cancelled.
        for (Object transfer : runner.service.get().downloadThread.activeDownloads.values()) {
            new Thread(() -> ((pj.ActiveDownload) transfer).stop(1, 0)).start();
            pump(((pj.ActiveDownload) transfer)::isCancelled);
        }
        // ended is already true, so releasing the latch makes held answers close empty and no new
        // answer is held.
        processEnd.countDown();
        pump(() -> !transfersRunning());
        runner.destroy();
        // Drains the queue of started services, so intents from this process cannot be mistaken
        // for ones sent by the next.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        // Waits for pending store writes, so the new DownloadRepository below reads the final
        // stored state.
        awaitWrites();
        // Cleared so the later assertions see only requests made by the next process.
        synchronized (ranges) { ranges.clear(); }
    }

    /** The app's next process starts: its application, then its first activity, started by intent. */
    Activity nextProcess(Class<? extends Activity> first, Intent intent) throws Exception {
        NextProcessApp next = new NextProcessApp();
        // attachBaseContext is protected, so reflection attaches the base context the way the
        // system would for a new application.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(next, RuntimeEnvironment.getApplication().getBaseContext());
        // onCreate runs the app's start-up as it would in a fresh process.
        next.onCreate();
        return Robolectric.buildActivity(first, intent).setup().get();
    }

    @Test
    public void runningPlaylistDownloadIsTakenUpAgainAtTheNextStartAndAFileOneCannotResume() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        stream.Filter video = new stream.Filter(new stream.StreamInfo("720p", 800000, "", "avc1", base + "/hls/video.m3u8"),
                2, false, "und", 1280, 720, 25, null, null, null, null);
        CommonUtils.startPlaylistDownload(activity, "show.mp4", new Request(base + "/hls/video.m3u8"),
                java.util.Collections.singletonList(video), false, new NamePair());
        CommonUtils.startDownloadService(activity, "ranged.mp4", new Request(base + "/r.mp4"), new NamePair());
        // Three held answers means seg2.ts plus the two ranged parts past the first megabyte;
        // seg1.ts must also have been requested.
        pump(() -> { synchronized (ranges) { return stalled >= 3 && ranges.contains("seg1.ts"); } });
        pump(() -> DownloadService.getActiveDownloads().size() == 2);
        List<?> both = DownloadService.getActiveDownloads();
        // The list order is not relied on; the playlist download is picked by its .m3u8 address.
        int first = ((DownloadTask) both.get(0)).url.endsWith(".m3u8") ? 0 : 1;
        DownloadTask hls = (DownloadTask) both.get(first);
        DownloadTask file = (DownloadTask) both.get(1 - first);
        // Waits until two of the playlist's stored segment keys are active and the file download's
        // record has been updated, so both states are stored before the process ends.
        pump(() -> AdblockEngine.getFileRepository().getByOwner(hls.downloadId).stream().filter(f -> ((app.data.SegmentKey) f).active).count() == 2
                && AdblockEngine.getDownloadRepository().get(file.downloadId).updatedAt > 0);

        endProcess();
        // A fresh repository reads the stores directly; both records must still hold status 1.
        assertEquals(1, new DownloadRepository().get(hls.downloadId).status);
        assertEquals(1, new DownloadRepository().get(file.downloadId).status);

        // Its first activity brings the app to the foreground: the service restores what was running.
        nextProcess(Activity.class, null);
        // The restored download ends, and the service then hands it over to the files (it leaves the list).
        pump(() -> {
            // The restored download may already have left the list once it ends, so null also
            // counts as done.
            DownloadTask restored = DownloadLauncher.getDownloadById(hls.downloadId), failed = DownloadLauncher.getDownloadById(file.downloadId);
            return (restored == null || restored.status == 3) && failed.status == 4;
        });
        // The playlist download's url is the path of its folder.
        File folder = new File(hls.url);
        // Segment file names carry the duration in microseconds: EXTINF 2.5 gives dur_2500000 and
        // 4.0 gives dur_4000000.
        assertArrayEquals(DownloadServiceTest.segment("seg2.ts"), Files.readAllBytes(new File(folder, "video_segments/video_seg_2_dur_2500000.ts").toPath()));
        assertArrayEquals(DownloadServiceTest.segment("seg0.ts"), Files.readAllBytes(new File(folder, "video_segments/video_seg_0_dur_4000000.ts").toPath()));
        // Only seg2.ts is requested again, so the next process kept seg0 and seg1 from the first.
        synchronized (ranges) { assertEquals("[seg2.ts]", ranges.toString()); }
        // The file download had bytes but no stored segments: it cannot resume, and its file goes.
        DownloadTask failed = DownloadLauncher.getDownloadById(file.downloadId);
        assertEquals(4, failed.status);
        // The failed file download must carry error code 1008.
        assertEquals(1008, failed.errorCode);
        // Pumped, because the file may be deleted only after the status has been stored.
        pump(() -> !new File(file.url).exists());
    }

    @Test
    public void theDownloadsScreenShowsTheFileThatCannotResumeAsFailedAndTheWaitingOneRuns() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Only one download may run, so waiting.mp4 stays queued behind ranged.mp4.
        AppSettings.preferences.putStringPref("downloadMaxActiveDownloads", "1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.startDownloadService(activity, "ranged.mp4", new Request(base + "/r.mp4"), new NamePair());
        CommonUtils.startDownloadService(activity, "waiting.mp4", new Request(base + "/v.mp4"), new NamePair());
        pump(() -> DownloadService.getActiveDownloads().size() == 2);
        DownloadTask file = null, waiting = null;
        for (Object task : DownloadService.getActiveDownloads()) {
            if (((DownloadTask) task).url.endsWith("ranged.mp4")) file = (DownloadTask) task; else waiting = (DownloadTask) task;
        }
        long fileId = file.downloadId, waitingId = waiting.downloadId;
        File waitingFile = new File(waiting.url), fileOnDisk = new File(file.url);
        // Two held answers are the two ranged parts past the first megabyte.
        pump(() -> { synchronized (ranges) { return stalled >= 2; } });
        pump(() -> AdblockEngine.getDownloadRepository().get(fileId).updatedAt > 0);
        endProcess();
        // The queued download is stored with status 0, as it never started.
        assertEquals(0, new DownloadRepository().get(waitingId).status);

        // Sets up a returning user so MasterActivity goes straight to the view the intent asks
        // for.
        DownloadServiceTest.returningUser();
        Activity screen = nextProcess(valnonix.apps.vd.activity.MasterActivity.class,
                new Intent().putExtra("APP_START_VIEW", "SHOW_DOWNLOAD_VIEW_PARAM"));
        // The queued download runs in the next process, finishes and leaves the list.
        pump(() -> DownloadLauncher.getDownloadById(waitingId) == null);
        assertArrayEquals(VIDEO, Files.readAllBytes(waitingFile.toPath()));
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.downloadList);
        // Only the failed download stays listed, and its row must show the error view.
        pump(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.error).getVisibility() == android.view.View.VISIBLE);
        assertEquals("ranged.mp4", DownloadServiceTest.text(list.getChildAt(0), R.id.name));
        // The row text ends with the message for code 1008.
        assertTrue(DownloadServiceTest.text(list.getChildAt(0), R.id.error).endsWith(app.download5.DownloadErrorMessages.errorMessageForCode(1008)));
        pump(() -> !fileOnDisk.exists());
    }
}
