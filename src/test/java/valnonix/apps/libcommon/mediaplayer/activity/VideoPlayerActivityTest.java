/*
 * Drives the app's video player activity the way the app opens it: through FilePlayer on local
 * files and stream folders, and through the download dialog's preview button on URLs served by a
 * local HTTP server. Each test builds MasterActivity and makes the app send its intent. openSent
 * then builds VideoPlayerActivity from that recorded intent and waits until pendingInitialSetup is
 * cleared. Results are read from the static VideoPlayerActivity.player and the activity's views.
 * Media are generated in code (WAV, ADTS, HLS and DASH playlists, a small MP4), and addDecoder
 * registers fake Robolectric codecs for formats that need one; @After tears down the controller,
 * the server and the decoder cache.
 */
package valnonix.apps.libcommon.mediaplayer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.graphics.Insets;
import android.net.Uri;
import android.util.Rational;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import app.App;
import app.media7.MediaUtils;
import app.player2.FilePlayer;
import app.storage.files.DirectoryFileEntry;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * The app's player, opened as the app opens it (the file browser's FilePlayer, the preview of the
 * download dialog) on files and on streams served by a local HTTP server, driven by its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * The main activity, whose record of started activities openSent reads.
     */
    private MasterActivity master;
    /**
     * Set by open; stop() takes whatever it holds at the end through pause, stop and destroy.
     */
    private ActivityController<VideoPlayerActivity> controller;
    /**
     * Null unless the test called serve().
     */
    private HttpServer server;
    /**
     * Response bodies keyed by request path for serve(); a path missing from the map answers 404.
     */
    private final Map<String, byte[]> served = new HashMap<>();

    @Before
    public void startApp() {
        // Both preferences are stored before MasterActivity is built, so its startup reads them.
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
        ShadowLooper.idleMainLooper();
        // setup() takes the main activity to resumed; the following idle runs what its start
        // posted.
        master = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        // Null when no player was opened or the test already destroyed the screen and cleared the
        // field.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
        // The decoders a test added go with it.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /**
     * A mono WAV of silence, 8000 samples a second: 16-bit PCM (played by the audio sink, as fast as
     * it takes data here) or 8-bit mu-law (no renderer takes it here: it plays on the player's clock).
     */
    static byte[] wav(int seconds, boolean pcm) throws Exception {
        // Bytes per sample: 2 for 16-bit PCM, 1 for mu-law. With one channel this is also the
        // frame size.
        int width = pcm ? 2 : 1;
        // For wav(10, false): 10 * 8000 * 1 = 80000 data bytes.
        int bytes = seconds * 8000 * width;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeBytes("RIFF");
        // WAV fields are little-endian while DataOutputStream writes big-endian, hence
        // reverseBytes. The RIFF size counts the 36 header bytes after this field plus the data,
        // 80036 in the example.
        out.writeInt(Integer.reverseBytes(36 + bytes));
        out.writeBytes("WAVEfmt ");
        // The fmt chunk's length: the four ints written next.
        out.writeInt(Integer.reverseBytes(16));
        out.writeInt(Integer.reverseBytes(0x10000 | (pcm ? 1 : 7))); // format, mono
        out.writeInt(Integer.reverseBytes(8000));
        // Byte rate: 8000 samples a second times the sample width.
        out.writeInt(Integer.reverseBytes(8000 * width));
        out.writeInt(Integer.reverseBytes((width * 8) << 16 | width)); // frame size, bits
        out.writeBytes("data");
        // The data size, followed by that many zero bytes.
        out.writeInt(Integer.reverseBytes(bytes));
        out.write(new byte[bytes]);
        return buffer.toByteArray();
    }

    /** Two seconds of ADTS (AAC LC, 44.1 kHz, stereo) frames with empty payloads. */
    static byte[] adts() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every frame is 17 bytes: a 7-byte header and 10 zero bytes of payload.
        int length = 17;
        // 87 frames of 1024 samples at 44.1 kHz come to about 2.02 s, the two seconds of the
        // description.
        for (int i = 0; i < 87; i++) {
            // The frame length is split over two header bytes: 17 >> 3 = 2 goes in the fifth, and
            // (17 & 7) << 5 = 32, ORed with 0x1F, goes in the sixth.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC}, 0, 7);
            out.write(new byte[length - 7], 0, length - 7);
        }
        return out.toByteArray();
    }

    static File write(File file, byte[] data) throws Exception {
        // Creates the parent folders first, so callers can pass nested paths such as
        // Music/song.wav.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    private String serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the returned base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // A length of -1 tells the server no body follows, as for the 404; otherwise the exact
            // length is sent.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closes the exchange on both paths, including the 404, which has no body stream.
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds (the player loads on its own thread). */
    static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 1500 rounds. Each advances the main looper's paused clock by 10 ms (15 s in all)
        // and sleeps 5 ms of real time for the player's own thread.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            // The player's thread waits on the (paused) clock as well: let 10 ms pass.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // Whether the loop met the condition or ran out, a last idle runs, and a condition that is
        // still false fails the test.
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the player on the intent the app sent last, and waits until the item is ready. */
    private VideoPlayerActivity openSent() throws Exception {
        // The intent MasterActivity last asked to start, as Robolectric recorded it; if there is
        // none, the next line fails.
        Intent sent = shadowOf(master).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), sent.getComponent().getClassName());
        return open(sent);
    }

    private VideoPlayerActivity open(Intent intent) throws Exception {
        // Kept in the field so stop() tears the activity down after the test.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // The first ready state applies what the item keeps (a PCM item may end right after it).
        waitFor(() -> !controller.get().pendingInitialSetup);
        return controller.get();
    }

    @Test
    public void playsADownloadedAudioFileAndContinuesWhereItStopped() throws Exception {
        // wav(10, false) is mu-law, which plays on the player's clock, so the full 10000 ms
        // duration is reported and the item keeps playing while the test runs.
        File song = write(new File(master.getExternalFilesDir(null), "Music/song.wav"), wav(10, false));
        FilePlayer.openFile(master, new DirectoryFileEntry(song));
        VideoPlayerActivity activity = openSent();
        Player player = VideoPlayerActivity.player;
        assertEquals("song.wav", activity.titleView.getText().toString());
        assertEquals(Uri.fromFile(song), player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.getCurrentTracks().containsType(C.TRACK_TYPE_AUDIO));
        // Durations and positions are in milliseconds.
        assertEquals(10000, player.getDuration());
        assertTrue(player.isPlaying());

        // The play/pause button pauses and plays again.
        View playPause = activity.playerView.findViewById(R.id.exo_play_pause);
        // Clicks toggle play-when-ready rather than the playback state, so the checks read
        // getPlayWhenReady.
        playPause.performClick();
        assertFalse(player.getPlayWhenReady());
        playPause.performClick();
        assertTrue(player.getPlayWhenReady());
        // Paused at 4 s (where the time bar seeks) when the screen closes: reopening starts there.
        playPause.performClick();
        // Paused first, then moved to 4000 ms, the position that closing the screen must save.
        player.seekTo(4000);
        controller.pause().stop().destroy();
        // Cleared so stop() does not tear the destroyed screen down a second time.
        controller = null;
        // The position is saved per file URI in the app preferences; the default of -1 makes a
        // missing key fail.
        assertEquals(4000L, App.preferences.getLong("videoPlayerPosition:" + Uri.fromFile(song), -1));

        FilePlayer.openFile(master, new DirectoryFileEntry(song));
        openSent();
        // At least 4000, since the player may already have moved on from the restored position.
        assertTrue(VideoPlayerActivity.player.getCurrentPosition() >= 4000);
        // The array is expected to hold the start, 0, and the restored 4000.
        assertArrayEquals(new long[]{0, 4000}, VideoPlayerActivity.hapticPositions);
    }

    @Test
    public void aMissingFileShowsItsErrorOnceTheScreenIsActive() throws Exception {
        // The file is never written, so opening it fails.
        File gone = new File(master.getExternalFilesDir(null), "Movies/gone.mp4");
        // Only create and start: the screen is not resumed yet when the error arrives.
        controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(master, VideoPlayerActivity.class).setData(Uri.fromFile(gone))).create().start();
        waitFor(() -> VideoPlayerActivity.player.getPlayerError() != null);
        TextView message = controller.get().playerView.findViewById(R.id.exo_error_message);
        // The error is held back while the screen is inactive.
        assertEquals(View.GONE, message.getVisibility());
        // Taking the screen on to resumed and visible shows the held error.
        controller.postCreate(null).resume().visible();
        assertEquals(View.VISIBLE, message.getVisibility());
        // The message names the missing path.
        assertEquals("File not found: " + gone.getPath(), message.getText().toString());
        // The loading indicator is hidden once the error shows.
        assertEquals(View.GONE, controller.get().loadingView.getVisibility());
    }

    @Test
    public void previewsAStreamUrlOfTheDownloadDialog() throws Exception {
        // wav(3, true) is PCM, taken by the audio sink, with a duration of 3000 ms.
        served.put("/clip.wav", wav(3, true));
        String url = serve() + "/clip.wav";
        // Shown with null as the second argument and a rename callback that ignores its input;
        // only the dialog's preview button is used.
        MediaUtils.showChangeDownloadInfoDialog(master, null, "clip.wav", url, name -> { }).show();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.previewButton).performClick();
        // The preview button makes MasterActivity send the player intent, so openSent finds it.
        openSent();
        assertEquals(Uri.parse(url), VideoPlayerActivity.player.getCurrentMediaItem().localConfiguration.uri);
        // The duration is read from the stream fetched through the local server.
        assertEquals(3000, VideoPlayerActivity.player.getDuration());
        assertTrue(VideoPlayerActivity.player.getCurrentTracks().isTypeSelected(C.TRACK_TYPE_AUDIO));
    }

    @Test
    public void playsDownloadedHlsAndDashStreams() throws Exception {
        // A folder holding a playlist is handed to playStream, which is expected to return true
        // for it.
        File hls = new File(master.getExternalFilesDir(null), "Movies/live");
        write(new File(hls, "seg0.aac"), adts());
        // One 2-second segment of generated ADTS, listed under the file name PlaylistFiles holds
        // for HLS playlists.
        write(new File(hls, app.download5.PlaylistFiles.m3u8PlaylistName), ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.aac\n#EXT-X-ENDLIST\n").getBytes());
        assertTrue(FilePlayer.playStream(master, new DirectoryFileEntry(hls)));
        openSent();
        // The item is typed by its playlist, and its first track group comes from the AAC segment.
        assertEquals(MimeTypes.APPLICATION_M3U8, VideoPlayerActivity.player.getCurrentMediaItem().localConfiguration.mimeType);
        assertEquals(MimeTypes.AUDIO_AAC, VideoPlayerActivity.player.getCurrentTracks().getGroups().get(0).getTrackFormat(0).sampleMimeType);
        // Destroyed here because open replaces the controller field, and stop() only tears down
        // the last screen.
        controller.pause().stop().destroy();

        File dash = new File(master.getExternalFilesDir(null), "Movies/show");
        write(new File(dash, "sub.vtt"), "WEBVTT\n\n00:00.000 --> 00:01.000\nHello\n".getBytes());
        // A static DASH manifest of 2 seconds (PT2S) with a single subtitle adaptation set
        // pointing at sub.vtt.
        write(new File(dash, app.download5.PlaylistFiles.mpdPlaylistName), ("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT2S\">"
                + "<Period><AdaptationSet contentType=\"text\" mimeType=\"text/vtt\" lang=\"en\"><Representation id=\"s\" bandwidth=\"100\">"
                + "<BaseURL>sub.vtt</BaseURL></Representation></AdaptationSet></Period></MPD>").getBytes());
        assertTrue(FilePlayer.playStream(master, new DirectoryFileEntry(dash)));
        openSent();
        assertEquals(MimeTypes.APPLICATION_MPD, VideoPlayerActivity.player.getCurrentMediaItem().localConfiguration.mimeType);
        // PT2S gives the 2000 ms duration.
        assertEquals(2000, VideoPlayerActivity.player.getDuration());
        // The text track is supported even with no other media track beside it.
        assertTrue(VideoPlayerActivity.player.getCurrentTracks().isTypeSupported(C.TRACK_TYPE_TEXT));
    }

    /** Taps the row of the player's settings or track popup that shows the text. */
    private static void tapSetting(String text) {
        // The last popup window opened, which the settings or subtitle button has just shown.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Rows are read as the list's children, so only rows laid out in the popup can be found.
        RecyclerView list = app.browser.BrowserHost.laidOut(content.findViewById(R.id.exo_settings_listview));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Track rows carry their label in exo_text, the main settings rows in exo_main_text.
            TextView label = row.findViewById(R.id.exo_text) != null ? row.findViewById(R.id.exo_text) : row.findViewById(R.id.exo_main_text);
            // Labels are compared exactly, case included.
            if (label.getText().toString().equals(text)) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
            // Each label passed over is collected, so a missing text fails with a list of what was
            // shown.
            shown.append(label.getText()).append('|');
        }
        throw new AssertionError(text + " is not in the settings: " + shown);
    }

    /** The language of the selected group of this track type, or null. */
    private static String selected(int type) {
        // Returns the language of the first track of the first selected group of the type, or null
        // when no group of that type is selected, as for subtitles switched off.
        for (Tracks.Group group : VideoPlayerActivity.player.getCurrentTracks().getGroups()) {
            if (group.getType() == type && group.isSelected()) {
                return group.getTrackFormat(0).language;
            }
        }
        return null;
    }

    @Test
    public void theChosenTracksAndSpeedComeBackOnReopen() throws Exception {
        String base = serve();
        // A master playlist with two audio and two subtitle renditions; only the English audio is
        // marked DEFAULT, and no subtitle is.
        served.put("/show/master.m3u8", ("#EXTM3U\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,URI=\"aen.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"ade.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"English\",LANGUAGE=\"en\",URI=\"en.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"de.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=100000,CODECS=\"mp4a.40.2\",AUDIO=\"a\",SUBTITLES=\"s\"\naen.m3u8\n").getBytes());
        // Each rendition gets a media playlist of a single 2-second segment.
        for (String name : new String[]{"aen", "ade", "en", "de"}) {
            // Names starting with "a" are audio and get an .aac segment; the others get a .vtt.
            String segment = name.startsWith("a") ? name + ".aac" : name + ".vtt";
            served.put("/show/" + name + ".m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\n" + segment + "\n#EXT-X-ENDLIST\n").getBytes());
            // Audio segments are the generated ADTS; each subtitle file is one cue whose text is
            // its own name.
            served.put("/show/" + segment, name.startsWith("a") ? adts() : ("WEBVTT\n\n00:00.000 --> 00:01.500\n" + name + "\n").getBytes());
        }
        String url = base + "/show/master.m3u8";
        // The dialog stays open, so the same preview button reopens the stream further down.
        MediaUtils.showChangeDownloadInfoDialog(master, null, "show", url, name -> { }).show();
        View preview = ShadowDialog.getLatestDialog().findViewById(R.id.previewButton);
        preview.performClick();
        VideoPlayerActivity activity = openSent();
        // No subtitle is selected at first, since none is DEFAULT.
        assertEquals(null, selected(C.TRACK_TYPE_TEXT));

        // The user's taps: CC, German; settings, Speed, 1.5x.
        activity.playerView.findViewById(R.id.exo_subtitle).performClick();
        // The row is labelled German, although the playlist's NAME is Deutsch.
        tapSetting("German");
        // Track selection is applied asynchronously, so the test waits for it.
        waitFor(() -> "de".equals(selected(C.TRACK_TYPE_TEXT)));
        activity.playerView.findViewById(R.id.exo_settings).performClick();
        tapSetting("Speed");
        tapSetting("1.5x");
        // A delta of 0 requires exactly 1.5.
        assertEquals(1.5f, VideoPlayerActivity.player.getPlaybackParameters().speed, 0f);
        // Closing the screen is the step after which the choices must be kept.
        controller.pause().stop().destroy();

        preview.performClick();
        openSent();
        // The reopened player restores the German subtitles and the speed.
        waitFor(() -> "de".equals(selected(C.TRACK_TYPE_TEXT)));
        assertEquals(1.5f, VideoPlayerActivity.player.getPlaybackParameters().speed, 0f);
        controller.pause().stop().destroy();

        // With a decoder for the audio (each empty frame gives 4 silent stereo samples) the
        // settings list the audio renditions: settings, Audio, German. The kept audio and
        // subtitles both come back.
        addDecoder(MimeTypes.AUDIO_AAC, (in, out) -> out.put(new byte[16]));
        // Reopened with the AAC decoder in place, the English DEFAULT audio is selected first.
        preview.performClick();
        activity = openSent();
        assertEquals("en", selected(C.TRACK_TYPE_AUDIO));
        activity.playerView.findViewById(R.id.exo_settings).performClick();
        // Audio, then German: the settings popup's two levels.
        tapSetting("Audio");
        tapSetting("German");
        waitFor(() -> "de".equals(selected(C.TRACK_TYPE_AUDIO)));
        controller.pause().stop().destroy();

        preview.performClick();
        openSent();
        // Both kept choices come back: German audio and German subtitles.
        waitFor(() -> "de".equals(selected(C.TRACK_TYPE_AUDIO)));
        assertEquals("de", selected(C.TRACK_TYPE_TEXT));
    }

    private static void touch(View view, int action, float x) {
        // An event at x, vertically centred on the view; it is recycled after dispatch because
        // obtain draws it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void titleBarScrubbingAndPictureInPicture() throws Exception {
        // The system feature is set on the shadow package manager before the player checks it.
        shadowOf(master.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // A minute of stream whose audio no renderer takes here: it plays on the player's clock.
        File talk = new File(master.getExternalFilesDir(null), "Movies/talk");
        // Thirty entries of 2 seconds give 60 seconds, and every entry names the same seg.aac
        // file.
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n");
        for (int i = 0; i < 30; i++) {
            playlist.append("#EXTINF:2.0,\nseg.aac\n");
        }
        write(new File(talk, "seg.aac"), adts());
        write(new File(talk, app.download5.PlaylistFiles.m3u8PlaylistName), playlist.append("#EXT-X-ENDLIST\n").toString().getBytes());
        FilePlayer.playStream(master, new DirectoryFileEntry(talk));
        VideoPlayerActivity activity = openSent();
        ExoPlayer player = VideoPlayerActivity.player;

        // Resize: fit, crop, fit again.
        LinearLayout bar = (LinearLayout) activity.titleBar;
        // The title bar's third child switches the resize mode.
        bar.getChildAt(2).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, activity.playerView.getResizeMode());
        bar.getChildAt(2).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.playerView.getResizeMode());
        // A long press zooms (crop mode) and shows the scale; lifting the fingers ends the pinch.
        activity.playerView.performLongClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, activity.playerView.getResizeMode());
        // The scale is shown in the error message view.
        assertEquals("100%", ((TextView) activity.playerView.findViewById(R.id.exo_error_message)).getText().toString());
        // Lifting the finger resets isScaling.
        touch(activity.playerView, MotionEvent.ACTION_UP, 0);
        assertFalse(activity.isScaling);
        // The first item resolved "not chosen yet" (3) to following the video (1); the button
        // switches to the system's orientation and back.
        assertEquals(1, App.getOrientation());
        // The fourth child is the orientation button.
        bar.getChildAt(3).performClick();
        assertEquals(2, App.getOrientation());
        // Following the system leaves the requested orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        bar.getChildAt(3).performClick();
        assertEquals(1, App.getOrientation());

        // Scrubbing pauses, seeks to key frames, ticks on the start mark and plays on release.
        DefaultTimeBar timeBar = activity.timeBar;
        // Pressing in the middle of the bar starts scrubbing.
        touch(timeBar, MotionEvent.ACTION_DOWN, timeBar.getWidth() / 2f);
        assertTrue(activity.isScrubbing);
        assertFalse(player.getPlayWhenReady());
        // While scrubbing, seeks go to the previous sync sample.
        assertEquals(SeekParameters.PREVIOUS_SYNC, player.getSeekParameters());
        // Moving to x = 0 reaches the start mark, which produces the tick.
        touch(timeBar, MotionEvent.ACTION_MOVE, 0);
        assertEquals(HapticFeedbackConstants.CLOCK_TICK, shadowOf(activity.playerView).lastHapticFeedbackPerformed());
        touch(timeBar, MotionEvent.ACTION_UP, 0);
        assertTrue(player.getPlayWhenReady());
        // Seek parameters return to DEFAULT after the release; the wait lets that posted work run.
        waitFor(() -> SeekParameters.DEFAULT.equals(player.getSeekParameters()));

        // Leaving while playing goes on in a small window, with a pause/play action of its own.
        waitFor(player::isPlaying);
        // The user-leave hint is the point where the playing player enters picture-in-picture.
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        // The mode change callback is called directly to run the activity's handling of it.
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.GONE, activity.titleBar.getVisibility());
        // setPackage keeps the broadcast inside the app.
        Intent control = new Intent(VideoPlayerActivity.ACTION_MEDIA_CONTROL).setPackage(activity.getPackageName());
        // The same intent is reused, and each putExtra replaces the control type.
        activity.sendBroadcast(control.putExtra(VideoPlayerActivity.EXTRA_CONTROL_TYPE, VideoPlayerActivity.CONTROL_PAUSE));
        ShadowLooper.idleMainLooper();
        assertFalse(player.getPlayWhenReady());
        activity.sendBroadcast(control.putExtra(VideoPlayerActivity.EXTRA_CONTROL_TYPE, VideoPlayerActivity.CONTROL_PLAY));
        ShadowLooper.idleMainLooper();
        assertTrue(player.getPlayWhenReady());
        // Stopping while in the small window does not pause playback.
        controller.pause().stop();
        assertTrue(player.getPlayWhenReady());
        activity.onPictureInPictureModeChanged(false, new Configuration());
        // Leaving picture-in-picture clears the static orientation lock.
        assertFalse(VideoPlayerActivity.orientationLocked);
    }

    @Test
    public void anItemPlayedToItsEndStartsAgainFromTheBeginning() throws Exception {
        // wav(1, true) is PCM, which the audio sink takes as fast as it gets data, so the item
        // reaches its end quickly.
        File song = write(new File(master.getExternalFilesDir(null), "Music/short.wav"), wav(1, true));
        FilePlayer.openFile(master, new DirectoryFileEntry(song));
        openSent();
        waitFor(() -> VideoPlayerActivity.player.getPlaybackState() == Player.STATE_ENDED);
        controller.pause().stop();
        // A finished item is saved at 0, not at its end.
        assertEquals(0L, App.preferences.getLong("videoPlayerPosition:" + Uri.fromFile(song), -1));
    }

    @Test
    public void systemInsetsPadTheScreenAndACutoutSideGetsMargins() throws Exception {
        File song = write(new File(master.getExternalFilesDir(null), "Music/song.wav"), wav(10, false));
        FilePlayer.openFile(master, new DirectoryFileEntry(song));
        VideoPlayerActivity activity = openSent();
        // Insets are dispatched to the player view's parent, the screen's root.
        View root = (View) activity.playerView.getParent();
        View bottomBar = activity.findViewById(R.id.exo_bottom_bar);
        View error = activity.findViewById(R.id.exo_error_message);
        // Twice the title bar's own top padding, which serves as its base side padding in the
        // checks below.
        int pad = activity.titleBar.getPaddingTop() * 2;
        // A side inset that is the cutout's safe inset stays a padding of the bars.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(80, 48, 0, 96))
                .setDisplayCutout(new DisplayCutout(Insets.of(80, 0, 0, 0), null, null, null, null)).build());
        // The top inset of 48 and the bottom inset of 96 pad the whole root.
        assertEquals(48, root.getPaddingTop());
        assertEquals(96, root.getPaddingBottom());
        // The 80 px left inset is added to the title bar's base padding because the cutout's safe
        // inset covers it.
        assertEquals(pad + 80, activity.titleBar.getPaddingLeft());
        // The title bar also gets the top inset as a margin.
        assertEquals(48, ((ViewGroup.MarginLayoutParams) activity.titleBar.getLayoutParams()).topMargin);
        assertEquals(80, bottomBar.getPaddingLeft());
        // Half the top inset: 48 / 2 = 24.
        assertEquals(24, ((ViewGroup.MarginLayoutParams) error.getLayoutParams()).topMargin);
        // The error's bottom margin is its dimension plus half the bottom inset, 96 / 2 = 48.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.exo_error_message_margin_bottom) + 48,
                ((ViewGroup.MarginLayoutParams) error.getLayoutParams()).bottomMargin);
        // Without a cutout there the side inset becomes a margin.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(80, 48, 0, 96)).build());
        // Without the cutout, the title bar's padding falls back to its base and the 80 moves into
        // margins.
        assertEquals(pad, activity.titleBar.getPaddingLeft());
        assertEquals(80, ((ViewGroup.MarginLayoutParams) activity.titleBar.getLayoutParams()).leftMargin);
        assertEquals(0, bottomBar.getPaddingLeft());
        assertEquals(80, ((ViewGroup.MarginLayoutParams) bottomBar.getLayoutParams()).leftMargin);
        // The progress bar keeps an 80 px left padding.
        assertEquals(80, activity.findViewById(R.id.exo_progress).getPaddingLeft());
    }

    /** An MP4 box: size, type, then the payload parts. */
    static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 8 counts the box header: the 4-byte size and the 4-byte type.
        int size = 8;
        for (byte[] part : parts) {
            size += part.length;
        }
        // The size is written big-endian, ByteBuffer's default order.
        out.writeBytes(ByteBuffer.allocate(4).putInt(size).array());
        // getBytes uses the platform charset; the four-letter ASCII types here give one byte per
        // letter.
        out.writeBytes(type.getBytes());
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    /** Big-endian 32-bit values. */
    static byte[] ints(int... values) {
        // Four bytes per value, big-endian; array() returns the whole backing array.
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    /** A decoder of the MIME type for the player, which turns the input into the output so. */
    static void addDecoder(String mime, ShadowMediaCodec.CodecConfig.Codec codec) {
        // The codec lists read before are built again.
        ShadowMediaCodecList.reset();
        // Clearing the media3 decoder cache as well makes the player query the rebuilt codec list.
        MediaCodecUtil.clearDecoderInfoCache();
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format);
        // Video decoders also declare a flexible YUV 4:2:0 color format.
        if (mime.startsWith("video")) {
            capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("fake." + mime).setCapabilities(capabilities.build()).build());
        // The shared name links the codec list entry to the decoder that handles it.
        ShadowMediaCodec.addDecoder("fake." + mime, new ShadowMediaCodec.CodecConfig(1000, 1000, codec));
    }

    /**
     * A ten-second MP4 of one H.263 video track (ten 16-byte frames, one a second), width x height,
     * turned 90 degrees by its track matrix; a fake decoder makes the track playable here.
     */
    static byte[] rotatedVideo(int width, int height) {
        // The fake H.263 decoder copies its input to its output.
        addDecoder("video/3gpp", (in, out) -> out.put(in));
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(0), "isom".getBytes());
        // The 3x3 matrix shared by the track and movie headers; per the description it turns the
        // picture 90 degrees.
        byte[] matrix = ints(0, 0x10000, 0, -0x10000, 0, 0, 0, 0, 0x40000000);
        byte[] moov = null;
        // Two passes are needed because the chunk offset in stco must point past ftyp, moov and
        // the 8-byte mdat header, and moov's length is known only after the first pass builds it
        // with offset 0. The offset is a fixed-size int, so the second moov has the same length.
        for (int pass = 0; pass < 2; pass++) {
            int mdat = pass == 0 ? 0 : ftyp.length + moov.length + 8;
            byte[] entry = box("H263", new byte[6], new byte[]{0, 1}, new byte[16],
                    new byte[]{(byte) (width >> 8), (byte) width, (byte) (height >> 8), (byte) height},
                    ints(0x480000, 0x480000, 0), new byte[]{0, 1}, new byte[32], new byte[]{0, 0x18, -1, -1});
            // Ten samples of 1000 ticks each, all in one chunk, each 16 bytes, at the offset
            // computed above.
            byte[] stbl = box("stbl", box("stsd", ints(0, 1), entry), box("stts", ints(0, 1, 10, 1000)),
                    box("stsc", ints(0, 1, 1, 10, 1)), box("stsz", ints(0, 16, 10)), box("stco", ints(0, 1, mdat)));
            // A timescale of 1000 and a duration of 10000 make the ten seconds.
            byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 1000, 10000, 0)),
                    box("hdlr", ints(0, 0), "vide".getBytes(), new byte[13]), box("minf", box("vmhd", ints(1, 0, 0)), stbl));
            // Width and height are 16.16 fixed-point, hence the shift by 16.
            byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, 10000, 0, 0, 0, 0), matrix, ints(width << 16, height << 16));
            moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, 10000, 0x10000), new byte[]{1, 0}, new byte[10], matrix, new byte[24], ints(2)),
                    box("trak", tkhd, mdia));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(ftyp);
        out.writeBytes(moov);
        // Ten 16-byte frames make 160 zero bytes.
        out.writeBytes(box("mdat", new byte[160]));
        return out.toByteArray();
    }

    @Test
    public void aTurnedVideoTurnsTheScreenAndShapesThePictureInPictureWindow() throws Exception {
        // 320 x 240 turned 90 degrees shows as 240 wide and 320 tall.
        File video = write(new File(master.getExternalFilesDir(null), "Movies/upright.mp4"), rotatedVideo(320, 240));
        FilePlayer.openFile(master, new DirectoryFileEntry(video));
        VideoPlayerActivity activity = openSent();
        // The format keeps the coded width; the turn comes only from the matrix.
        assertEquals(320, VideoPlayerActivity.player.getVideoFormat().width);
        // Shown turned, the picture is taller than wide: the screen follows it (mode 1).
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        // The aspect is taken from the turned size, 240:320.
        assertEquals(new Rational(240, 320), activity.videoAspect);
        LinearLayout bar = (LinearLayout) activity.titleBar;
        // The orientation button switches to unspecified and back to sensor portrait.
        bar.getChildAt(3).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        bar.getChildAt(3).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }
}
