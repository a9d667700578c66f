/*
 * Runs each test against a local HTTP server that answers by path with a plain MP4, HLS master,
 * media, live or encrypted playlists, a DASH manifest, a style sheet, or otherwise its own path as
 * the body, and records every path asked for. setUp starts that server, points downloads at a
 * private folder, skips the policy screen and the new-version check, listens for the finished
 * broadcast, then starts MasterActivity and keeps its current tab. load feeds addresses to the
 * tab's WebViewClient, tapFound and pick drive the found-media sheet and the quality picker, and
 * pump waits on the ServiceRunner until a test's condition holds.
 */
package valnonix.apps.vd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.App;
import app.browser.UrlBarTab;
import app.files.BrowserViewContainer;
import app.main.MainViewFragment;
import app.settings.AppSettings;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.downloadmanager.service.ServiceRunner;

/**
 * A tab's resource requests go through its WebViewClient to the detection; the download button
 * opens the sheet of found media, a tap (and the quality picker for streams) starts the download
 * service, which saves the chosen streams.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetectionTest {
    /**
     * Refilled in setUp with (byte) (i * 7), so the bytes follow a repeating pattern and a
     * download that drops or shifts data fails the byte comparison.
     */
    static final byte[] VIDEO = new byte[300_000];
    /**
     * One 4.0 s segment, seg0.ts, closed by ENDLIST; the handler derives the live playlist by
     * removing ENDLIST and the encrypted one by putting a key line before EXTINF.
     */
    static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\nseg0.ts\n#EXT-X-ENDLIST\n";
    /**
     * Two variants in order 720p (800000) then 360p (300000); their relative URIs resolve against
     * /hls/, so picking 360p leads to /hls/lo/v.m3u8 and then /hls/lo/seg0.ts.
     */
    static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\nhi/v.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=300000,RESOLUTION=640x360\nlo/v.m3u8\n";
    /**
     * Static 2 s presentation with one video and one audio set; each template has duration 2000 at
     * timescale 1000, so each holds one 2 s segment numbered from 1 (v_1.m4s, a_1.m4s).
     */
    static final String MPD = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
            + " mediaPresentationDuration=\"PT2S\" minBufferTime=\"PT2S\"><Period>"
            + "<AdaptationSet mimeType=\"video/mp4\" codecs=\"avc1.4d401f\"><Representation id=\"v1\" bandwidth=\"500000\" width=\"640\" height=\"360\">"
            + "<SegmentTemplate timescale=\"1000\" duration=\"2000\" initialization=\"v_init.mp4\" media=\"v_$Number$.m4s\" startNumber=\"1\"/></Representation></AdaptationSet>"
            + "<AdaptationSet mimeType=\"audio/mp4\" codecs=\"mp4a.40.2\"><Representation id=\"a1\" bandwidth=\"64000\" audioSamplingRate=\"44100\">"
            + "<SegmentTemplate timescale=\"1000\" duration=\"2000\" initialization=\"a_init.mp4\" media=\"a_$Number$.m4s\" startNumber=\"1\"/></Representation></AdaptationSet>"
            + "</Period></MPD>";

    HttpServer server;
    String base;
    File dir;
    MasterActivity activity;
    UrlBarTab tab;
    /**
     * Shared by pump and tearDown, and destroyed after each test.
     */
    final ServiceRunner runner = new ServiceRunner();
    /**
     * Filled by the server's pool threads under its own lock, so tests can check which paths were
     * requested and which never were.
     */
    final List<String> served = new ArrayList<>();
    /**
     * Set by the DOWNLOAD_FINISHED_IND receiver registered in setUp; tests pump until it turns
     * true.
     */
    boolean finished;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < VIDEO.length; i++) VIDEO[i] = (byte) (i * 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // Branch order matters: "/hls/video.m3u8" must hit the master branch before the generic
        // .m3u8 one, while "/hls/lo/v.m3u8" ends in "v.m3u8", not "video.m3u8", and so gets the
        // plain media playlist.
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            synchronized (served) { served.add(path); }
            // An .mp4 path with an underscore (the DASH init files) skips the video branch and
            // falls to the default, whose body is the path itself, e.g. "/dash/a_1.m4s" is served
            // as those 13 bytes.
            String[] typed = path.endsWith(".mp4") && !path.contains("_") ? new String[]{"video/mp4", null}
                    : path.endsWith("video.m3u8") ? new String[]{"application/vnd.apple.mpegurl", MASTER}
                    : path.endsWith("live.m3u8") ? new String[]{"application/vnd.apple.mpegurl", MEDIA.replace("#EXT-X-ENDLIST\n", "")}
                    : path.endsWith("enc.m3u8") ? new String[]{"application/vnd.apple.mpegurl", MEDIA.replace("#EXTINF", "#EXT-X-KEY:METHOD=AES-128,URI=\"k.key\"\n#EXTINF")}
                    : path.endsWith(".m3u8") ? new String[]{"application/vnd.apple.mpegurl", MEDIA}
                    : path.endsWith(".mpd") ? new String[]{"application/dash+xml", MPD}
                    : path.endsWith(".css") ? new String[]{"text/css", "body{}"} : new String[]{"video/mp2t", path};
            // Null marks the MP4 case, whose body is the 300,000 pattern bytes.
            byte[] body = typed[1] == null ? VIDEO : typed[1].getBytes();
            ex.getResponseHeaders().add("Content-Type", typed[0]);
            // A positive length makes the server send a fixed Content-Length, so exactly
            // body.length bytes must be written before close.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Port 0 lets the system pick a free port; base is read from the bound address.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Downloads run on Wi-Fi only by default.
        ServiceRunner.wifi(true);
        // Downloads are saved under this folder, so tests read results back as files inside it.
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        AppSettings.preferences.putStringPref("downloadDirectoryRoot", dir.getPath());
        // Stores the accepted policy version so the launcher shows the main view with the browser
        // instead of the policy screen.
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        // Records a check made just now, so the launcher sees the new-version check as not yet
        // due.
        App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
        LocalBroadcastManager.getInstance(App.context).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { finished = true; }
        }, new IntentFilter("DOWNLOAD_FINISHED_IND"));
        // Runs what the application posted at its start before the activity is built.
        ShadowLooper.idleMainLooper();
        activity = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper();
        // The casts hold only once the main view is showing, which the stored policy version above
        // ensures.
        tab = ((BrowserViewContainer) ((MainViewFragment) activity.currentFragment).browserView.content).tabController.getCurrentTab();
    }

    @After
    public void tearDown() {
        // Stops at once (no delay) so the next test binds its own server.
        server.stop(0);
        runner.destroy();
    }

    void pump(BooleanSupplier done) throws InterruptedException {
        runner.pump(done);
    }

    /** The page of the tab requests these addresses; waits until the tab found count items. */
    void load(int count, String... paths) throws InterruptedException {
        // Each address is handed straight to the client's shouldInterceptRequest as a sub-resource
        // GET with no headers; the detection gets to see it without any page being loaded.
        WebView view = tab.getWebView();
        for (String path : paths) {
            Uri uri = Uri.parse(base + path);
            // Null means the request is not taken over and the WebView would load it itself.
            assertNull(shadowOf(view).getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
                public Uri getUrl() { return uri; }
                public boolean isForMainFrame() { return false; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            }));
        }
        // Returns once the tab lists exactly count found items.
        pump(() -> tab.getItemCount() == count);
    }

    /** Taps the download button, then the row of the sheet that shows url; returns the dialog shown next. */
    Dialog tapFound(String url) {
        // The button must already be visible, which holds only after load has found something.
        View button = activity.findViewById(R.id.downloadButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.downloadsList);
        // Without a measure and layout pass the RecyclerView binds no rows and getChildCount would
        // be 0; 1000 by 2000 pixels leaves room for every row used here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched on the exact full address shown, so callers pass base plus path.
            if (((android.widget.TextView) row.findViewById(R.id.downloadName)).getText().toString().equals(url)) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                // Choosing a row must close the sheet; the dialog returned is whatever opened
                // after it: picker, message, info or rename dialog.
                assertFalse(sheet.isShowing());
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no row for " + url);
    }

    /** The picker's entries; picks entry and taps Download. */
    static List<String> pick(Dialog dialog, int entry) {
        // Entries are read in adapter order before the click, so callers can assert the whole
        // list; e.g. the HLS master gives ["720p", "360p"] and entry 1 picks the 360p variant.
        ListView list = ((AlertDialog) dialog).getListView();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) entries.add(list.getAdapter().getItem(i).toString());
        // A null view is enough for the list's click listener to select the position.
        list.performItemClick(null, entry, entry);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return entries;
    }

    @Test
    public void mediaOfThePageIsFoundAndAFileIsDownloadedFromTheSheet() throws Exception {
        // A style sheet (a known type that is no media) is not even probed.
        load(1, "/style.css", "/v.mp4");
        // Never in served: the server was not asked for the style sheet, and only the video counts
        // as found.
        assertFalse(served.contains("/style.css"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadButton).getVisibility());
        tapFound(base + "/v.mp4");
        pump(() -> finished);
        // The saved file takes the last path segment as its name.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "v.mp4").toPath()));
    }

    @Test
    public void hlsMasterOffersItsQualitiesAndTheChosenOneIsDownloaded() throws Exception {
        load(1, "/hls/video.m3u8");
        assertEquals(Arrays.asList("720p", "360p"), pick(tapFound(base + "/hls/video.m3u8"), 1));
        pump(() -> finished);
        // Stream downloads go into a folder named after the manifest's file name.
        File folder = new File(dir, "video.m3u8");
        // The name carries segment index 0 and 4000000, the 4.0 s EXTINF times one million; the
        // content is the path because .ts falls to the default branch.
        assertArrayEquals("/hls/lo/seg0.ts".getBytes(), Files.readAllBytes(new File(folder, "video_segments/video_seg_0_dur_4000000.ts").toPath()));
        // Only the picked variant's segments are fetched.
        assertFalse(served.contains("/hls/hi/seg0.ts"));
    }

    @Test
    public void dashManifestOffersAudioOnly() throws Exception {
        load(1, "/dash/manifest.mpd");
        assertEquals(Arrays.asList("360p", "Audio only"), pick(tapFound(base + "/dash/manifest.mpd"), 1));
        pump(() -> finished);
        File folder = new File(dir, "manifest.mpd");
        // Segment number 1 (startNumber) with 2000 / 1000 s = 2 s gives dur_2000000.
        assertArrayEquals("/dash/a_1.m4s".getBytes(), Files.readAllBytes(new File(folder, "audio_segments/audio_seg_1_dur_2000000.m4s").toPath()));
        // Picking "Audio only" leaves the video set out entirely.
        assertFalse(new File(folder, "video_segments").exists());
    }

    @Test
    public void liveStreamIsRefused() throws Exception {
        load(1, "/hls/live.m3u8");
        Dialog message = tapFound(base + "/hls/live.m3u8");
        assertEquals(activity.getString(R.string.downloadTypeDynamicNotSupportedDialogSummary),
                ((android.widget.TextView) message.findViewById(android.R.id.message)).getText().toString());
        // No download service may start for a playlist without ENDLIST.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void encryptedPlaylistIsRefused() throws Exception {
        // The playlist has an AES-128 key line before its segment.
        load(1, "/hls/enc.m3u8");
        Dialog info = tapFound(base + "/hls/enc.m3u8");
        assertTrue(info.isShowing());
        assertEquals(activity.getString(R.string.playListEncryptedDialogTitle),
                ((android.widget.TextView) info.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void downloadDialogSettingLetsTheUserRenameTheFile() throws Exception {
        // With this preference a rename dialog opens instead of the download starting at once.
        AppSettings.preferences.putBooleanPref("browserShowDownloadDialog", true);
        load(1, "/v.mp4");
        AlertDialog dialog = (AlertDialog) tapFound(base + "/v.mp4");
        android.widget.EditText name = dialog.findViewById(R.id.filename);
        // Prefilled with the address's last path segment.
        assertEquals("v.mp4", name.getText().toString());
        name.setText("renamed.mp4");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(() -> finished);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "renamed.mp4").toPath()));
    }

    static void touch(View view, int action, float x, float y) {
        // Down and event times are both 0 and meta state 0; x and y are relative to the view.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void downloadButtonIsDraggedAndATapInPlaceOpensTheSheet() throws Exception {
        load(1, "/v.mp4");
        View button = activity.findViewById(R.id.downloadButton);
        View parent = (View) button.getParent();
        float x = button.getX();
        float y = button.getY();
        // Down at (5, 5) and move to (-95, -195) is a drag of -100 by -200 pixels, so the button
        // must land at x - 100 and y - 200.
        touch(button, android.view.MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, android.view.MotionEvent.ACTION_MOVE, -95, -195);
        touch(button, android.view.MotionEvent.ACTION_UP, -95, -195);
        assertEquals(x - 100, button.getX(), 0.5);
        assertEquals(y - 200, button.getY(), 0.5);
        geometry.RelativePosition position = (geometry.RelativePosition) ((BrowserViewContainer) ((MainViewFragment) activity.currentFragment)
                .browserView.content).downloadButtonController.position;
        // The stored position is the button's offset as a fraction of the parent's width and
        // height, not pixels.
        assertEquals(button.getX() / parent.getWidth(), position.x, 0.001);
        assertEquals(button.getY() / parent.getHeight(), position.y, 0.001);
        // A drag must not open the sheet.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // A move of 3 by 4 pixels counts as a tap: the sheet opens and the button stays where the
        // drag left it.
        touch(button, android.view.MotionEvent.ACTION_DOWN, 5, 5);
        touch(button, android.view.MotionEvent.ACTION_UP, 8, 9);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(x - 100, button.getX(), 0.5);
    }
}
