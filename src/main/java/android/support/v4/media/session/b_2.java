package android.support.v4.media.session;

import android.app.PendingIntent;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.dialog3.AppShareDialogRules;
import app.dialog3.GoProDialogRules;
import app.dialog3.RateUsPrompt;
import bundles.ObjectBundle;
import feedback.dialog.DialogButtonListener;
import feedback.dialog.RatingAnimator;
import feedback.dialog.RatingButtonListener;
import feedback.dialog.RatingDialogState;
import holder.ContextHolder;
import pages.FeedbackInfo;
import ratingbar.StarRatingBar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import valnonix.apps.vd.R;
import valnonix.apps.vd.dialog.internal.GoProBottomSheetDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.StatFs;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import http.Request;
import media.GenericMediaItem;
import pairs.SourceGroup;
import app.quality.QualityUtils;
import app.config2.ConfigProvider;
import app.data.ChannelRef;
import app.data.DownloadTask;
import app.data.HistoryEntry;
import app.data.ProgressRecord;
import storage.AdblockEngine;
import storage.M3u8PlaylistRepository;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.application.MyApplication;

/**
 * Static helpers of the app kept under this name: resource lookups through the application
 * context, the list matchers the URL rules use, the pro and in-house flags, the notification
 * intents and the m3u8/DASH playlist rows of a download. It is also the base of the site quality
 * parsers (app.sites2.QualityParser): G reads a quality from a label, s and t build the error of a
 * failed parse.
 */
public abstract class b_2 {

    /** Package of the paid app; while it is installed the buy-pro entry is not offered. */
    public static final String PRO_PACKAGE = "valnonix.apps.vd.pro";

    /** Package of the stream recorder app promoted in-house. */
    public static final String STREAM_RECORDER_PACKAGE = "valnonix.apps.sr";

    /** Which parser a subclass is. */
    public final int kind;

    protected b_2(int kind) {
        this.kind = kind;
    }

    /** The quality (video height) given by the label; throws when the label has none. */
    public abstract int G(String siteName, String quality) throws app.errors.Request;

    /** The error of a parse that found nothing for the site. */
    public abstract app.errors.Request s(String siteName);

    /** The error of a parse that failed with the exception. */
    public abstract app.errors.Request t(String siteName, Exception cause);

    private static Context context() {
        return MyApplication.getInstance();
    }

    /** The string resource. */
    public static String H(int resId) {
        return context().getString(resId);
    }

    /** The string resource formatted with the arguments. */
    public static String I(int resId, Object... args) {
        return context().getString(resId, args);
    }

    /** The boolean resource. */
    public static boolean D(int resId) {
        return context().getResources().getBoolean(resId);
    }

    /** The dimension resource in whole pixels. */
    public static int E(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    /** Tints the image of the view. */
    public static void d0(ImageView view, ColorStateList tint) {
        ImageViewCompat.setImageTintList(view, tint);
    }

    /**
     * Whether the buy-pro entry is offered: the remote setting allows it and the pro app is not
     * installed. No purchase is recorded in this app, so the user always counts as unpaid here.
     */
    public static boolean e() {
        return ConfigProvider.configInstance.getBoolean("ads_show_buy_pro_version_in_menu") && !isInstalled(PRO_PACKAGE);
    }

    /**
     * Whether the in-house stream recorder entry is offered: the remote setting allows it and
     * the stream recorder is not installed yet.
     */
    public static boolean f() {
        return ConfigProvider.configInstance.getBoolean("ads_show_stream_recorder_in_menu") && !isInstalled(STREAM_RECORDER_PACKAGE);
    }

    private static boolean isInstalled(String packageName) {
        try {
            context().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens MasterActivity on the given start view (APP_START_VIEW), e.g. SHOW_DOWNLOAD_VIEW_PARAM
     * from a download notification. Each start view gets its own request code, so the intents of
     * different notifications do not replace each other's extras.
     */
    public static PendingIntent T(Context context, String startView) {
        Intent intent = new Intent(context, MasterActivity.class);
        intent.putExtra("APP_START_VIEW", startView);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, startView.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Shows the first prompt that is due: the rating sheet, else the share-the-app sheet, else the
     * go-pro sheet. Each records that it was shown. pageUrl goes to the feedback screen a low
     * rating opens.
     */
    public static void f0(Activity activity, Lifecycle lifecycle, String pageUrl) {
        if (RateUsPrompt.shouldShowRateUs()) {
            showRateUs(activity, pageUrl);
        } else if (AppShareDialogRules.shouldShowAppShareDialog()) {
            showAppShare(activity);
        } else if (GoProDialogRules.shouldShowGoProDialog()) {
            showGoPro(activity, lifecycle);
        }
    }

    /** Ratings up to this many stars open the feedback screen instead of the store. */
    public static final int RATING_FEEDBACK_THRESHOLD = 3;

    private static void showRateUs(Activity activity, String pageUrl) {
        RateUsPrompt.rateUsConfig.markShownNow();
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_us, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(content);

        StarRatingBar ratingBar = content.findViewById(R.id.ratingBar);
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.context = activity;
        feedbackInfo.pageUrl = pageUrl;

        RatingDialogState state = new RatingDialogState();
        state.choiceItem = RateUsPrompt.rateUsConfig;
        state.feedbackInfo = feedbackInfo;
        state.dialog = dialog;
        state.context = activity;
        state.ratingBar = ratingBar;
        state.maxRating = ratingBar.getNumStars();
        state.minRating = 1;
        state.stepCount = ratingBar.getNumStars();
        state.ratingThreshold = RATING_FEEDBACK_THRESHOLD;

        // The stars fill up one by one to draw attention; a rate click while they still move goes
        // to the store (RatingButtonListener).
        RatingAnimator animator = new RatingAnimator();
        animator.ratingBar = ratingBar;
        animator.handler = new Handler(Looper.getMainLooper());
        animator.currentRating = 0f;
        animator.running = true;
        state.animator = animator;
        // The user's own touch on the stars stops the animation: the rating shown is then theirs.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                animator.running = false;
                animator.handler.removeCallbacks(animator);
            }
        });

        content.findViewById(R.id.laterButton).setOnClickListener(new RatingButtonListener(state, 0));
        content.findViewById(R.id.neverButton).setOnClickListener(new RatingButtonListener(state, 1));
        content.findViewById(R.id.rateButton).setOnClickListener(new RatingButtonListener(state, 2));
        dialog.show();
        animator.handler.post(animator);
    }

    private static void showAppShare(Activity activity) {
        AppShareDialogRules.appShareConfig.markShownNow();
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_app_share, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(content);
        ObjectBundle bundle = new ObjectBundle();
        bundle.dialog = dialog;
        bundle.tracker = AppShareDialogRules.appShareConfig;
        bundle.contextHolder = new ContextHolder(activity);
        content.findViewById(R.id.laterButton).setOnClickListener(new DialogButtonListener(bundle, 0));
        content.findViewById(R.id.neverButton).setOnClickListener(new DialogButtonListener(bundle, 1));
        content.findViewById(R.id.shareButton).setOnClickListener(new DialogButtonListener(bundle, 2));
        dialog.show();
    }

    private static void showGoPro(Activity activity, Lifecycle lifecycle) {
        GoProDialogRules.goProConfig.markShownNow();
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_go_pro, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(content);
        GoProBottomSheetDialog sheet = new GoProBottomSheetDialog();
        sheet.activity = activity;
        sheet.context = activity;
        sheet.lifecycle = lifecycle;
        sheet.rootView = content;
        sheet.promoState = GoProDialogRules.goProConfig;
        sheet.prefs = GoProDialogRules.goProConfig;
        sheet.dialog = dialog;
        content.findViewById(R.id.laterButton).setOnClickListener(new app.gopro.GoProClickListener(sheet, 0));
        content.findViewById(R.id.neverButton).setOnClickListener(new app.gopro.GoProClickListener(sheet, 1));
        content.findViewById(R.id.buyButton).setOnClickListener(new app.gopro.GoProClickListener(sheet, 2));
        GoProBottomSheetDialog.bindPromoViews(content);
        // The promo texts are bound again each time the owner starts while the sheet is open.
        lifecycle.addObserver(sheet);
        dialog.setOnDismissListener(new app.gopro.GoProDismissListener(sheet, 0));
        dialog.show();
    }

    /**
     * True when the host is one of the listed domains or a subdomain of one: "m.example.com"
     * matches "example.com", "badexample.com" does not. A null host matches nothing.
     */
    public static boolean L(String host, List hosts) {
        if (host == null) {
            return false;
        }
        for (Object entry : hosts) {
            String domain = (String) entry;
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /** True when the host ends with one of the listed suffixes. A null host matches nothing. */
    public static boolean M(String host, List suffixes) {
        if (host == null) {
            return false;
        }
        for (Object suffix : suffixes) {
            if (host.endsWith((String) suffix)) {
                return true;
            }
        }
        return false;
    }

    /** True when the text contains one of the listed fragments. A null text matches nothing. */
    public static boolean W(String text, List fragments) {
        if (text == null) {
            return false;
        }
        for (Object fragment : fragments) {
            if (text.contains((String) fragment)) {
                return true;
            }
        }
        return false;
    }

    /** True when the URL contains one of the listed patterns. A null URL matches nothing. */
    public static boolean j0(String url, List patterns) {
        return W(url, patterns);
    }

    /**
     * Bytes available to the app on the volume holding the path (the nearest existing folder is
     * asked when the path itself does not exist yet); null when no volume answers.
     */
    public static BigInteger C(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return null;
        }
        try {
            return BigInteger.valueOf(new StatFs(file.getAbsolutePath()).getAvailableBytes());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stores the HLS variants chosen for a new download as its m3u8 playlist rows. A null list
     * stores nothing.
     */
    public static void O(DownloadTask download, List variants) {
        if (variants == null) {
            return;
        }
        M3u8PlaylistRepository repository = AdblockEngine.getM3u8Repository();
        for (Object item : variants) {
            ProgressRecord variant = (ProgressRecord) item;
            repository.addIfAbsent(new HistoryEntry(download.downloadId, variant.position, variant.path,
                    variant.bitrate, variant.width, variant.height, variant.progress, variant.title));
        }
    }

    /**
     * Copies the m3u8 playlist rows of a download to its restarted copy. A null list copies
     * nothing.
     */
    public static void c0(DownloadTask restarted, List entries) {
        if (entries == null) {
            return;
        }
        M3u8PlaylistRepository repository = AdblockEngine.getM3u8Repository();
        for (Object item : entries) {
            HistoryEntry entry = (HistoryEntry) item;
            repository.addIfAbsent(new HistoryEntry(restarted.downloadId, entry.type, entry.title,
                    entry.width, entry.height, entry.duration, entry.size, entry.url));
        }
    }

    /**
     * Reports the kind of file a started download fetches: "m3u8" for an HLS download, "mpd" for
     * a DASH one, otherwise the extension of the download URL.
     */
    public static void R(DownloadTask download, List m3u8Playlists, List mpegDashPlaylists) {
        String type;
        if (m3u8Playlists != null && !m3u8Playlists.isEmpty()) {
            type = "m3u8";
        } else if (mpegDashPlaylists != null && !mpegDashPlaylists.isEmpty()) {
            type = "mpd";
        } else {
            type = MimeTypeMap.getFileExtensionFromUrl(download.url);
        }
        String origin = download.source != null && download.source.headers != null
                ? download.source.headers.get("Referer") : null;
        AnalyticsReporter.logDownloadFileType(type, origin, download.encrypted);
    }

    /**
     * The row of download_mpeg_dash_playlist_ids for a DASH representation of a download; the
     * keys are the table's columns in the order MpegDashPlaylistRepository reads them.
     */
    public static ContentValues b0(ChannelRef ref) {
        ContentValues values = new ContentValues(10);
        values.put("id", ref.id);
        values.put("track_index", ref.item.trackIndex);
        values.put("representation_id", ref.item.representationId);
        values.put("mime_type", ref.item.mimeType);
        values.put("codecs", ref.item.codecs);
        values.put("bandwidth", ref.item.bandwidth);
        values.put("width", ref.item.width);
        values.put("height", ref.item.height);
        values.put("frame_rate", ref.item.frameRate);
        values.put("sample_rate", ref.item.sampleRate);
        return values;
    }

    /** The value under the key, or null when the key is missing or holds JSON null. */
    public static Object z(String key, JSONObject json) {
        return json.isNull(key) ? null : json.opt(key);
    }

    /**
     * The sources of a player config: the "sources" array, each entry with its address under
     * "file", "src" or "url" and its quality under "label", "quality" or "res". Entries whose
     * quality G reads a height from go to the first list, the others to the second. Throws
     * s(url) when the config lists no source.
     */
    public SourceGroup X(String url, JSONObject config) throws JSONException, app.errors.Request {
        JSONArray sources = config.optJSONArray("sources");
        if (sources == null || sources.length() == 0) {
            throw s(url);
        }
        ArrayList withHeight = new ArrayList(8);
        ArrayList others = new ArrayList(8);
        Map headers = QualityUtils.headersFor(url);
        for (int i = 0; i < sources.length(); i++) {
            JSONObject entry = sources.getJSONObject(i);
            String address = entry.optString("file", entry.optString("src", entry.optString("url", "")));
            if (address.isEmpty()) {
                continue;
            }
            String quality = entry.optString("label", entry.optString("quality", entry.optString("res", "")));
            addSource(url, new Request(AbstractEncoder.resolveUrl(url, address), headers), quality,
                    withHeight, others);
        }
        return new SourceGroup(withHeight, others);
    }

    /**
     * The progressive files of a player config's "files" object, keyed by quality label
     * ({"720p": address}). Labels G reads a height from go to the first list, the others to the
     * second. Throws s(url) when the object holds no file.
     */
    public SourceGroup T(String url, JSONObject files) throws JSONException, app.errors.Request {
        ArrayList withHeight = new ArrayList(8);
        ArrayList others = new ArrayList(8);
        Map headers = QualityUtils.headersFor(url);
        for (Iterator<String> keys = files.keys(); keys.hasNext(); ) {
            String quality = keys.next();
            String address = files.optString(quality, "");
            if (address.isEmpty()) {
                continue;
            }
            addSource(url, new Request(AbstractEncoder.resolveUrl(url, address), headers), quality,
                    withHeight, others);
        }
        if (withHeight.isEmpty() && others.isEmpty()) {
            throw s(url);
        }
        return new SourceGroup(withHeight, others);
    }

    /** The playlists a page script handed over for url: its media JSON, parsed as the bridge's other page parsers do. */
    public media.GenericMultiPlayList parse(String url, String source) throws app.extract.PlaylistParseException {
        return new al.ApiFetcher(0).fetch(url, source);
    }

    /** A file with the height G reads from quality, or a plain file when G finds none. */
    private void addSource(String url, Request request, String quality, List withHeight, List others) {
        try {
            withHeight.add(GenericMediaItem.fileWithHeight(request, G(url, quality)));
        } catch (app.errors.Request noQuality) {
            others.add(GenericMediaItem.file(request));
        }
    }
}
