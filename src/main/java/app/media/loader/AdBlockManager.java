package app.media.loader;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.session.b_2;

import androidx.lifecycle.r0_2;
import androidx.lifecycle.u0_2;

import app.config.AdConfig;

import app.download4.IntentConfigurer;
import app.download4.UrlMatcher;

import clips.PreviewClipHosts;

import com.bumptech.glide.j_2;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.common.a_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.config2.ConfigProvider;

import control.Resettable;

import app.core.BackgroundRunner;

import creation.CreationParams;

import crash.CrashReporter;
import crash.CrashSettings;
import crash.LogMessageTask;
import crash.ShowResultTask;

import data.DatabaseHelper;

import datasource.DataReadException;
import datasource.ErrorCodeException;
import datasource.InvalidResponseException;

import decision.RetryDecision;

import diagnostics.CrashHub;

import dvb.DvbCueDecoder;

import app.hosts3.EpornerHosts;

import errors.LoadError;

import extractor.SeekTable;
import extractor.SourceInput;
import extractor.SubResourceTask;
import extractor.TrackSink;
import extractor.UnseekableSeekMap;

import format.MalformedInput;
import format.TrackFormat;

import app.hosts.VideoHosts;

import http.HttpRequest;
import http.HttpRequestBuilder;

import images.ImageDataSourceFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.media4.MediaFilters;

import misc.MiscHosts;

import valnonix.apps.vd.application.MyApplication;

import app.model.TrackedItem;

import mp4vtt.Mp4VttCueDecoder;

import pgs.PgsCueDecoder;

import policy.HttpStatusException;
import policy.RetryPolicy;

import previews.PreviewPathHosts;

import app.media7.ProgressCalc;

import query.InsertQuery;
import query.UpdateQuery;

import app.core2.PendingRequestQueue;

import app.analytics2.ErrorReporter;

import seek.TrackOutputFactory;

import sites.SiteHosts;

import source.DataSourceFactory;
import source.DataSourceProvider;

import ssa.SsaCueDecoder;

import storage.AdblockEngine;
import storage.AdblockSubscriptionStore;

import app.zalretor.StreamHostRules;

import strings.StringHelper;

import subrip.SubripCueDecoder;

import subtitle.CueDecoder;
import subtitle.KeyUtils;

import sync.DbLock;

import app.download3.ThreadIdListener;

import app.ixsavia.IxsaViaDomains;

import filters.VideoSourceFilters;

import ttml.TtmlCueDecoder;

import tx3g.Tx3gCueDecoder;

import app.sites.upornia.UporniaHosts;

import app.util3.CommonUtils;

import values.SubscriptionValues;

import viewmodel.DefaultViewModel;

import web.WebRequest;

import webvtt.VttCueDecoder;

import midavel.XHamsterHosts;

import app.error.factory.XnxxHosts;

import app.sites.XszavHosts;

import youporn.YoupornHosts;

/**
 * Implements many unrelated callbacks in one class. Only matches() depends on kind; every other
 * method behaves the same for every instance.
 */
public class AdBlockManager implements Resettable, ThreadIdListener, u0_2, KeyUtils, IntentConfigurer, UrlMatcher, TrackOutputFactory, ErrorReporter, SubResourceTask, DataSourceProvider, RewardItem {
    // Selects which host rule matches() applies.
    public final int kind;

    public AdBlockManager(int kind) {
        this.kind = kind;
    }

    /**
     * The id is taken and bumped under DbLock.LOCK, so two concurrent inserts never get the same
     * rowId. rowId must be set before toContentValues() runs, so the inserted row carries it.
     */
    public static void insertSubscription(TrackedItem item) {
        AdblockSubscriptionStore subscriptionStore = AdblockEngine.getStore();
        subscriptionStore.getClass();
        synchronized (DbLock.LOCK) {
            Handler handler = BackgroundRunner.mainHandler;
            int i = subscriptionStore.subscriptionId;
            subscriptionStore.subscriptionId = i + 1;
            item.rowId = i;
            new InsertQuery("adblock_subscriptions", SubscriptionValues.toContentValues(item)).execute(DatabaseHelper.getInstance().getWritableDatabase());
        }
    }

    /**
     * Returns false only for the eight listed hop-by-hop header names, compared
     * case-insensitively. Any other name, including null, returns true.
     */
    public static boolean isEndToEndHeader(String str) {
        return ("Connection".equalsIgnoreCase(str) || "Keep-Alive".equalsIgnoreCase(str) || "Proxy-Authenticate".equalsIgnoreCase(str) || "Proxy-Authorization".equalsIgnoreCase(str) || "TE".equalsIgnoreCase(str) || "Trailers".equalsIgnoreCase(str) || "Transfer-Encoding".equalsIgnoreCase(str) || "Upgrade".equalsIgnoreCase(str)) ? false : true;
    }

    private final void consume(Object value) {
    }

    // Each blocking rule is switched on by a remote config key.
    public static boolean shouldBlockRequest(Uri uri, String urlHost) {
        List locations = AdConfig.ALL_LOCATIONS;
        if (ConfigProvider.configInstance.isEnabled("block_request_1")) {
            String host = uri.getHost();
            if (!CommonUtils.isNullOrEmpty(host) && host.endsWith("trafficfactory.biz")) {
                return true;
            }
        }
        if (ConfigProvider.configInstance.isEnabled("block_request_4")) {
            String host2 = uri.getHost();
            String path = uri.getPath();
            // Matches master HLS playlists but lets through any whose path contains "_auto.m3u8".
            if (CommonUtils.isNotEmpty(host2) && host2.contains("edge-hls.") && CommonUtils.isNotEmpty(path) && path.contains("/hls/") && path.contains("/master/") && path.endsWith(".m3u8") && !path.contains("_auto.m3u8")) {
                return true;
            }
        }
        if (ConfigProvider.configInstance.isEnabled("block_request_5")) {
            String host3 = uri.getHost();
            String path2 = uri.getPath();
            if (CommonUtils.isNotEmpty(host3) && host3.endsWith(".cda.pl") && CommonUtils.isNotEmpty(path2) && path2.endsWith(".mp4") && (path2.startsWith("/video/") || path2.startsWith("/mediafile/"))) {
                return true;
            }
        }
        if (ConfigProvider.configInstance.isEnabled("block_request_2")) {
            String host4 = uri.getHost();
            String path3 = uri.getPath();
            if (!CommonUtils.isNullOrEmpty(host4) && !CommonUtils.isNullOrEmpty(path3) && ((host4.endsWith("cdn.fluidplayer.com") && path3.contains("blank.mp4")) || (host4.endsWith("cdn.plyr.io") && path3.contains("blank.mp4")))) {
                return true;
            }
        }
        if (ConfigProvider.configInstance.isEnabled("block_request_3")) {
            String host5 = uri.getHost();
            if (CommonUtils.isNotEmpty(host5) && host5.endsWith("youjizz.com") && uri.toString().contains("mp4;base64")) {
                return true;
            }
        }
        // Preview blocking is gated by one key. Each alternative pairs urlHost with one host list
        // and a path test. urlHost may differ from uri's host, and only one alternative also reads
        // uri.getHost().
        return ConfigProvider.configInstance.isEnabled("block_all_preview_requests") && (b_2.M(urlHost, EpornerHosts.hostSuffixes) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().startsWith("/thumbs/") && uri.getPath().contains("-preview.")
                || b_2.M(urlHost, PreviewPathHosts.hosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().contains("/preview/")
                || b_2.M(urlHost, VideoSourceFilters.primaryHosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().startsWith("/videos/") && uri.getPath().endsWith("tr_240p.mp4")
                || b_2.M(urlHost, MiscHosts.hosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().endsWith("_fb.mp4")
                || b_2.M(urlHost, IxsaViaDomains.ixsaViaDomains) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().contains("/media/videos/tmb/") && uri.getPath().endsWith(".mp4")
                || b_2.M(urlHost, VideoHosts.redtubeHosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().endsWith("_fb.mp4")
                || b_2.M(urlHost, SiteHosts.hostFilters) && CommonUtils.isNotEmpty(uri.getPath()) && (uri.getPath().endsWith("td.mp4") || uri.getPath().endsWith("tm.mp4") || uri.getPath().endsWith("t.mp4"))
                || b_2.M(urlHost, PreviewClipHosts.hosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().endsWith("_preview.mp4")
                || b_2.M(urlHost, UporniaHosts.siteHosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().endsWith("_tr.mp4")
                || b_2.M(urlHost, XHamsterHosts.xhamsterHosts) && CommonUtils.isNotEmpty(uri.getHost()) && uri.getHost().startsWith("thumb-") && CommonUtils.isNotEmpty(uri.getPath()) && (uri.getPath().endsWith(".mp4") || uri.getPath().endsWith(".webm"))
                || b_2.M(urlHost, XnxxHosts.xnxxHosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().startsWith("/videos/videopreview/")
                || b_2.M(urlHost, XszavHosts.hosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().startsWith("/media/videos/tmb") && (uri.getPath().endsWith(".mp4") || uri.getPath().endsWith(".webm"))
                || b_2.M(urlHost, MediaFilters.hostPatterns) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().startsWith("/videos/videopreview/")
                || b_2.M(urlHost, StreamHostRules.primaryHosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().endsWith("-clip.mp4")
                || b_2.M(urlHost, YoupornHosts.youpornHosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().endsWith("_fb.mp4"));
    }

    /**
     * Needs item.rowId from insertSubscription(). The new value goes to item.title in memory and
     * to the "attribution" column of that row.
     */
    public static void setAttribution(TrackedItem item, String attribution) {
        AdblockSubscriptionStore subscriptionStore = AdblockEngine.getStore();
        subscriptionStore.getClass();
        synchronized (DbLock.LOCK) {
            Handler handler = BackgroundRunner.mainHandler;
            item.title = attribution;
            long j = item.rowId;
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("attribution", attribution);
            new UpdateQuery("a", "adblock_subscriptions", j, contentValues).execute(DatabaseHelper.getInstance().getWritableDatabase());
        }
    }

    /**
     * The value goes to item.modifiedAt in memory and to the "expireTime" column of the item's
     * row.
     */
    public static void setExpireTime(TrackedItem item, long expireTime) {
        AdblockSubscriptionStore subscriptionStore = AdblockEngine.getStore();
        subscriptionStore.getClass();
        synchronized (DbLock.LOCK) {
            Handler handler = BackgroundRunner.mainHandler;
            item.modifiedAt = expireTime;
            long j = item.rowId;
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("expireTime", Long.valueOf(expireTime));
            new UpdateQuery("a", "adblock_subscriptions", j, contentValues).execute(DatabaseHelper.getInstance().getWritableDatabase());
        }
    }

    /**
     * A null request, or one without a body, is returned as given. Otherwise a rebuilt request
     * with a null body is returned.
     */
    public static final HttpRequest clearBody(HttpRequest request) {
        if ((request == null ? null : request.body) != null) {
            HttpRequestBuilder builder = request.newBuilder();
            builder.body = null;
            request = builder.build();
        }
        return request;
    }

    /**
     * Reads under the same lock the writers hold, so the count never reflects a half-done insert.
     */
    public static int getSubscriptionCount() {
        AdblockEngine.getStore().getClass();
        synchronized (DbLock.LOCK) {
            Handler handler = BackgroundRunner.mainHandler;
            return AdblockSubscriptionStore.getSubscriptions().size();
        }
    }

    /**
     * Only InvalidResponseException with one of the listed status codes can get a decision. Type 1
     * (300000 ms, 5 minutes) is preferred over type 2 (60000 ms, 1 minute). If neither is
     * available, or the error is of any other kind, the result is null.
     */
    public static RetryDecision retryDecision(RetryPolicy policy, LoadError error) {
        IOException exception = (IOException) error.exception;
        int fallbackType;
        if (exception instanceof InvalidResponseException) {
            int responseCode = ((InvalidResponseException) exception).responseCode;
            switch (responseCode) {
                case 403:
                case 404:
                case 410:
                case 416:
                case 500:
                case 503:
                    if (policy.isAvailable(1)) {
                        fallbackType = 1;
                    } else if (policy.isAvailable(2)) {
                        fallbackType = 2;
                    } else {
                        return null;
                    }
                    switch (fallbackType) {
                        case 1:
                            return new RetryDecision(1, 300000L);
                        case 2:
                            return new RetryDecision(2, 60000L);
                    }
            }
        }
        return null;
    }

    // Errors that retrying cannot fix get the unset time instead of a delay.
    public static long getRetryDelay(LoadError error) {
        Throwable throwable = (IOException) error.exception;
        if (!(throwable instanceof MalformedInput) && !(throwable instanceof FileNotFoundException) && !(throwable instanceof DataReadException) && !(throwable instanceof HttpStatusException)) {
            int errorCode = ErrorCodeException.defaultCode;
            // Walks the whole cause chain, so an error code 2008 nested at any depth also counts
            // as not retryable.
            for (Throwable t = throwable; t != null; t = t.getCause()) {
                if ((t instanceof ErrorCodeException) && ((ErrorCodeException) t).errorCode == 2008) {
                    return -9223372036854775807L;
                }
            }
            // The delay grows by one second per repeated error and is capped at 5 s. For example,
            // errorCount 1 gives 0 ms, 3 gives 2000 ms, and 7 or more gives 5000 ms.
            return Math.min((error.errorCount - 1) * 1000, 5000);
        }
        return -9223372036854775807L;
    }

    /**
     * Copies the reporting flag into the crash settings, both in memory and in preferences.
     */
    @Override
    public void reset() {
        CrashHub crashHub = CrashHub.getInstance();
        Object valueOf = Boolean.valueOf(ProgressCalc.isReportingEnabled());
        CrashReporter reporter = crashHub.reporter;
        CrashSettings settings = reporter.settings;
        synchronized (settings) {
            settings.collectionEnabled = (Boolean) valueOf;
            SharedPreferences.Editor edit = ((SharedPreferences) settings.preferences).edit();
            edit.putBoolean("firebase_crashlytics_collection_enabled", ((Boolean) valueOf).booleanValue());
            edit.apply();
            // Enabling completes the pending task once. Disabling after completion swaps in a
            // fresh, uncompleted task, so later waiters block until collection is enabled again.
            synchronized (settings.lock) {
                if (settings.isDataCollectionEnabled()) {
                    if (!settings.resultSet) {
                        ((TaskCompletionSource) settings.completionSource).trySetResult(null);
                        settings.resultSet = true;
                    }
                } else if (settings.resultSet) {
                    settings.completionSource = new TaskCompletionSource();
                    settings.resultSet = false;
                }
            }
        }
    }

    /**
     * Ignores modelClass and returns a new DefaultViewModel on every call.
     */
    @Override
    public r0_2 b(Class modelClass) {
        return new DefaultViewModel();
    }

    @Override
    public void onStart() {
    }

    /**
     * Always returns -1 without reading from input.
     */
    @Override
    public long read(SourceInput input) {
        return -1L;
    }

    /**
     * Not supported here; calling it throws.
     */
    @Override
    public void setSeekTable(SeekTable seekTable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSample(long timeUs) {
    }

    @Override
    public void configure(Intent intent) {
        // On API 26 and later the intent goes through a_2.y. Earlier versions start the service
        // directly.
        if (Build.VERSION.SDK_INT >= 26) {
            a_2.y(MyApplication.getInstance(), intent);
        } else {
            MyApplication.getInstance().startService(intent);
        }
    }

    /**
     * Fixed values, the same for every instance.
     */
    @Override
    public int getAmount() {
        return 1;
    }

    @Override
    public String getType() {
        return "vungle";
    }

    /**
     * All checks are plain suffix matches, so a longer host ending in the same text also matches.
     * Kind 19 tests the full request URL instead of the host. Kind 0, used by DefaultHolder, and
     * any other unlisted kind fall to the default branch.
     */
    @Override
    public boolean matches(String host, WebRequest request) {
        switch (kind) {
            case 16:
                return host.endsWith("cfeucdn.com");
            case 17:
                return host.endsWith("dood.video");
            case 18:
                return host.endsWith("hentaidoge.org");
            case 19:
                return request.url.contains("streamtape.com/get_video");
            case 20:
                return host.endsWith("trafficdeposit.com");
            default:
                return host.endsWith("vtube.network");
        }
    }

    /**
     * Interruptions are never reported, and a null throwable is ignored. The report is queued on
     * the reporter's background worker.
     */
    @Override
    public void recordException(Throwable e) {
        if (ProgressCalc.isReportingEnabled() && !(e instanceof InterruptedException) && !(e instanceof InterruptedIOException)) {
            CrashHub crashHub = CrashHub.getInstance();
            if (e != null) {
                Map map = Collections.emptyMap();
                CrashReporter reporter = crashHub.reporter;
                reporter.backgroundWorker.queue.submit(new ShowResultTask(reporter, e, map, 0));
            }
        }
    }

    /**
     * The message is logged first, so it comes before the exception in the report. Both steps do
     * nothing while reporting is disabled.
     */
    @Override
    public void logError(String message, Exception e) {
        logMessage(message);
        recordException(e);
    }

    /**
     * This method, isSupportedMimeType and createTextDecoder must list the same eight MIME types.
     * A null or unlisted type throws here.
     */
    @Override
    public int getTextTrackType(TrackFormat format) {
        String mimeType = format.mimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-mp4-vtt":
                    return 2;
                case "text/vtt":
                    return 1;
                case "application/x-quicktime-tx3g":
                    return 2;
                case "text/x-ssa":
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                default:
                    break;
            }
        }
        throw new IllegalArgumentException(StringHelper.concat("Unsupported MIME type: ", mimeType));
    }

    @Override
    public DataSourceFactory createDataSourceFactory(j_2 configuration) {
        boolean enabled = configuration.b;
        String name = (String) configuration.d;
        Context context = (Context) configuration.c;
        PendingRequestQueue queue = (PendingRequestQueue) configuration.e;
        return new ImageDataSourceFactory(context, name, queue, enabled);
    }

    /**
     * The seek table can't seek and has the unset duration.
     */
    @Override
    public SeekTable createSeekTable() {
        return new UnseekableSeekMap(-9223372036854775807L);
    }

    @Override
    public void onStop() {
    }

    /**
     * extras are ignored.
     */
    @Override
    public r0_2 o(Class modelClass, CreationParams extras) {
        return b(modelClass);
    }

    @Override
    public boolean isSupportedMimeType(TrackFormat format) {
        String mimeType = format.mimeType;
        return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt")
                || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip")
                || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs")
                || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
    }

    /**
     * Not supported here; calling it throws.
     */
    @Override
    public void endTracks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logMessage(String message) {
        if (ProgressCalc.isReportingEnabled()) {
            CrashReporter reporter = CrashHub.getInstance().reporter;
            // Timestamp in milliseconds since reporter.startTime.
            long elapsed = System.currentTimeMillis() - reporter.startTime;
            reporter.backgroundWorker.queue.submit(new LogMessageTask(reporter, elapsed, message, 0));
        }
    }

    /**
     * Only the dvbsubs, tx3g and ssa decoders receive the format's initialization data. A null or
     * unlisted type throws.
     */
    @Override
    public CueDecoder createTextDecoder(TrackFormat format) {
        String mimeType = format.mimeType;
        if (mimeType != null) {
            List initializationData = format.initializationData;
            switch (mimeType) {
                case "application/dvbsubs":
                    return new DvbCueDecoder(initializationData);
                case "application/pgs":
                    return new PgsCueDecoder(22);
                case "application/x-mp4-vtt":
                    return new Mp4VttCueDecoder(1);
                case "text/vtt":
                    return new VttCueDecoder(1, (byte) 0);
                case "application/x-quicktime-tx3g":
                    return new Tx3gCueDecoder(initializationData);
                case "text/x-ssa":
                    return new SsaCueDecoder(initializationData);
                case "application/x-subrip":
                    return new SubripCueDecoder();
                case "application/ttml+xml":
                    return new TtmlCueDecoder();
                default:
                    break;
            }
        }
        throw new IllegalArgumentException(StringHelper.concat("Unsupported MIME type: ", mimeType));
    }

    @Override
    public void startSeek(long position) {
    }

    /**
     * Not supported here; calling it throws.
     */
    @Override
    public TrackSink createTrackSink(int id, int type) {
        throw new UnsupportedOperationException();
    }

    /**
     * Error code 7 allows six attempts; every other code allows three.
     */
    public int getRetryLimit(int errorCode) {
        return errorCode == 7 ? 6 : 3;
    }
}
