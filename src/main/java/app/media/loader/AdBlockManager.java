/*
 * Gathers several unrelated callbacks of a media app into one class: static helpers that add and
 * update filter-list subscription rows, a request filter driven by remote config flags, retry and
 * fallback rules for media loading errors, crash-report logging, and a subtitle parser factory for
 * eight MIME types. The four subscription helpers each take DbLock.LOCK, so they do not interleave
 * with one another. The crash-reporting methods do nothing unless
 * ProgressCalc.isReportingEnabled() returns true, and reset() pushes that same flag into the
 * reporter's settings. Several interface methods are empty or throw UnsupportedOperationException.
 */
package app.media.loader;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.media.session.b_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.config.AdConfig;

import app.download4.IntentConfigurer;
import app.download4.UrlMatcher;

import clips.PreviewClipHosts;

import com.bumptech.glide.j_2;
import com.google.android.gms.ads.rewarded.RewardItem;
import androidx.core.content.ContextCompat;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.config2.ConfigProvider;

import control.Resettable;

import app.core.BackgroundRunner;


import crash.CrashReporter;
import crash.CrashSettings;
import crash.LogMessageTask;
import crash.ShowResultTask;

import database.DatabaseHelper;

import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.HttpDataSource.CleartextNotPermittedException;
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.FallbackSelection;

import diagnostics.CrashHub;

import androidx.media3.extractor.text.dvb.DvbParser;

import app.hosts3.EpornerHosts;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo;

import extractor.SeekIndex;
import androidx.media3.extractor.ExtractorInput;
import extractor.ExtractorSink;
import androidx.media3.extractor.TrackOutput;
import extractor.UnseekableSeekMap;

import androidx.media3.common.ParserException;
import androidx.media3.common.Format;

import app.hosts.VideoHosts;

import okhttp3.Response;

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

import androidx.media3.extractor.text.webvtt.Mp4WebvttParser;

import androidx.media3.extractor.text.pgs.PgsParser;

import androidx.media3.exoplayer.upstream.Loader.UnexpectedLoaderException;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.FallbackOptions;

import app.config3.DomainLists;

import app.media7.ProgressCalc;

import queries.InsertQuery;
import queries.UpdateQuery;


import app.analytics2.ErrorReporter;

import seek.TrackOutputFactory;

import app.sites3.SiteHosts;

import source.DataSourceFactory;
import source.DataSourceProvider;

import androidx.media3.extractor.text.ssa.SsaParser;

import storage.AdblockEngine;
import storage.AdblockSubscriptionStore;

import app.zalretor.StreamHostRules;

import strings.Concat;

import androidx.media3.extractor.text.subrip.SubripParser;

import androidx.media3.extractor.text.SubtitleParser;

import locks.DbLock;

import app.download3.ThreadIdListener;

import app.ixsavia.IxsaViaDomains;

import filters.VideoSourceFilters;

import androidx.media3.extractor.text.ttml.TtmlParser;

import androidx.media3.extractor.text.tx3g.Tx3gParser;

import app.sites.upornia.UporniaHosts;

import app.util3.CommonUtils;

import values.SubscriptionValues;

import viewmodel.DefaultViewModel;

import http.Request;

import androidx.media3.extractor.text.webvtt.WebvttParser;

import midavel.XHamsterHosts;

import app.error.factory.XnxxHosts;

import app.sites.XszavHosts;

/**
 * Only matchesUrl reads kind; every other instance method behaves the same for any instance, and
 * the static helpers need no instance at all.
 */
public class AdBlockManager implements Resettable, ThreadIdListener, ViewModelProvider.Factory, SubtitleParser.Factory, IntentConfigurer, UrlMatcher, TrackOutputFactory, ErrorReporter, ExtractorSink, DataSourceProvider, RewardItem {
    // Selects which host rule matches() applies.
    public final int kind;

    public AdBlockManager(int kind) {
        this.kind = kind;
    }

    /** Stores a new filter-list subscription (the name the subscription-adding task calls). */
    public static void addSubscription(TrackedItem item) {
        insertSubscription(item);
    }

    /**
     * Takes the next id from the store's counter, writes it into item.rowId, then inserts the row
     * into adblock_subscriptions, all under DbLock.LOCK so two callers cannot get the same id. The
     * counter advances before the insert, so an insert that throws still uses up its id.
     */
    public static void insertSubscription(TrackedItem item) {
        AdblockSubscriptionStore subscriptionStore = AdblockEngine.getStore();
        // getClass() throws NullPointerException here if getStore() returned null, before the lock
        // is taken.
        subscriptionStore.getClass();
        synchronized (DbLock.LOCK) {
            Handler handler = BackgroundRunner.mainHandler;
            long i = subscriptionStore.subscriptionId;
            subscriptionStore.subscriptionId = i + 1;
            item.rowId = i;
            new InsertQuery("adblock_subscriptions", SubscriptionValues.toContentValues(item)).execute(DatabaseHelper.getInstance().getWritableDatabase());
        }
    }

    /**
     * Returns false for the eight hop-by-hop header names, compared without regard to case, and
     * true for anything else, including null, since equalsIgnoreCase(null) is false. For example
     * "keep-alive" gives false and "Content-Type" gives true.
     */
    public static boolean isEndToEndHeader(String str) {
        return ("Connection".equalsIgnoreCase(str) || "Keep-Alive".equalsIgnoreCase(str) || "Proxy-Authenticate".equalsIgnoreCase(str) || "Proxy-Authorization".equalsIgnoreCase(str) || "TE".equalsIgnoreCase(str) || "Trailers".equalsIgnoreCase(str) || "Transfer-Encoding".equalsIgnoreCase(str) || "Upgrade".equalsIgnoreCase(str)) ? false : true;
    }

    private final void consume(Object value) {
    }

    // Each blocking rule is switched on by a remote config key.
    public static boolean shouldBlockRequest(Uri uri, String urlHost) {
        List locations = AdConfig.ALL_LOCATIONS;
        // Checks run in order and the first match returns true; a flag that is off skips its check
        // entirely, so with every flag off the result is false.
        if (ConfigProvider.configInstance.getBoolean("block_request_1")) {
            String host = uri.getHost();
            if (!CommonUtils.isNullOrEmpty(host) && host.endsWith("trafficfactory.biz")) {
                return true;
            }
        }
        if (ConfigProvider.configInstance.getBoolean("block_request_4")) {
            String host2 = uri.getHost();
            String path = uri.getPath();
            // Example: with a host containing "edge-hls.", the path /hls/x/master/a.m3u8 is
            // blocked, while /hls/x/master/a_auto.m3u8 is not.
            if (CommonUtils.isNotEmpty(host2) && host2.contains("edge-hls.") && CommonUtils.isNotEmpty(path) && path.contains("/hls/") && path.contains("/master/") && path.endsWith(".m3u8") && !path.contains("_auto.m3u8")) {
                return true;
            }
        }
        if (ConfigProvider.configInstance.getBoolean("block_request_5")) {
            String host3 = uri.getHost();
            String path2 = uri.getPath();
            // The host must end with a dot plus the suffix, so the bare domain itself does not
            // match; only .mp4 paths under /video/ or /mediafile/ are blocked.
            if (CommonUtils.isNotEmpty(host3) && host3.endsWith(".cda.pl") && CommonUtils.isNotEmpty(path2) && path2.endsWith(".mp4") && (path2.startsWith("/video/") || path2.startsWith("/mediafile/"))) {
                return true;
            }
        }
        if (ConfigProvider.configInstance.getBoolean("block_request_2")) {
            String host4 = uri.getHost();
            String path3 = uri.getPath();
            // Both a host suffix and "blank.mp4" in the path are needed; a matching path on any
            // other host is let through.
            if (!CommonUtils.isNullOrEmpty(host4) && !CommonUtils.isNullOrEmpty(path3) && ((host4.endsWith("cdn.fluidplayer.com") && path3.contains("blank.mp4")) || (host4.endsWith("cdn.plyr.io") && path3.contains("blank.mp4")))) {
                return true;
            }
        }
        if (ConfigProvider.configInstance.getBoolean("block_request_3")) {
            String host5 = uri.getHost();
            if (CommonUtils.isNotEmpty(host5) && host5.endsWith("youjizz.com") && uri.toString().contains("mp4;base64")) {
                return true;
            }
        }
        // Preview rules match the caller's urlHost against a host list but test the path of uri;
        // each pairs one list with one path pattern, for example a urlHost in the first list with
        // a path like /thumbs/abc-preview.jpg. One rule also requires uri's own host to start with
        // "thumb-".
        return ConfigProvider.configInstance.getBoolean("block_all_preview_requests") && (b_2.M(urlHost, EpornerHosts.hostSuffixes) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().startsWith("/thumbs/") && uri.getPath().contains("-preview.")
                || b_2.M(urlHost, DomainLists.domains) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().contains("/preview/")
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
                || b_2.M(urlHost, app.hosts5.SiteHosts.youpornHosts) && CommonUtils.isNotEmpty(uri.getPath()) && uri.getPath().endsWith("_fb.mp4"));
    }

    /**
     * Sets the in-memory item's title first, then writes only the attribution column of the row
     * whose id is item.rowId, which insertSubscription assigns. Runs under the same lock as
     * inserts.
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
     * Same pattern as setAttribution: item.modifiedAt takes the new value and only the expireTime
     * column of that row is updated.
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
     * Returns a copy with a null body when the response has a body; a null response, or one with
     * no body, is returned as it is.
     */
    public static final Response clearBody(Response request) {
        if ((request == null ? null : request.body()) != null) {
            okhttp3.Response.Builder builder = request.newBuilder();
            builder.body(null);
            request = builder.build();
        }
        return request;
    }

    /**
     * Counts under DbLock.LOCK so the size is not read while an insert or update from these
     * helpers is in progress.
     */
    public static int getSubscriptionCount() {
        AdblockEngine.getStore().getClass();
        synchronized (DbLock.LOCK) {
            Handler handler = BackgroundRunner.mainHandler;
            return AdblockSubscriptionStore.getSubscriptions().size();
        }
    }

    /**
     * Only HTTP status errors with codes 403, 404, 410, 416, 500 or 503 get a fallback; any other
     * exception or code returns null, meaning none. Location fallback (type 1) is preferred and
     * excludes the failing location for 300000 ms, five minutes; if only track fallback (type 2)
     * is available, the track is excluded for 60000 ms, one minute.
     */
    public static FallbackSelection retryDecision(FallbackOptions policy, LoadErrorInfo error) {
        IOException exception = (IOException) error.exception;
        int fallbackType;
        if (exception instanceof InvalidResponseCodeException) {
            int responseCode = ((InvalidResponseCodeException) exception).responseCode;
            switch (responseCode) {
                case 403:
                case 404:
                case 410:
                case 416:
                case 500:
                case 503:
                    if (policy.isFallbackAvailable(1)) {
                        fallbackType = 1;
                    } else if (policy.isFallbackAvailable(2)) {
                        fallbackType = 2;
                    } else {
                        return null;
                    }
                    switch (fallbackType) {
                        case 1:
                            return new FallbackSelection(1, 300000L);
                        case 2:
                            return new FallbackSelection(2, 60000L);
                    }
            }
        }
        return null;
    }

    // Errors that retrying cannot fix get the unset time instead of a delay.
    public static long getRetryDelay(LoadErrorInfo error) {
        Throwable throwable = (IOException) error.exception;
        if (!(throwable instanceof ParserException) && !(throwable instanceof FileNotFoundException) && !(throwable instanceof CleartextNotPermittedException) && !(throwable instanceof UnexpectedLoaderException)) {
            int errorCode = DataSourceException.POSITION_OUT_OF_RANGE;
            for (Throwable t = throwable; t != null; t = t.getCause()) {
                // Walks the whole cause chain, so a position-out-of-range reason (2008) nested
                // inside another exception also stops retries.
                if ((t instanceof DataSourceException) && ((DataSourceException) t).reason == 2008) {
                    // -9223372036854775807L is the media library's unset-time value; returned as a
                    // delay it tells the loader not to retry.
                    return -9223372036854775807L;
                }
            }
            // Linear backoff capped at five seconds: errorCount 1 gives 0 ms, 3 gives 2000 ms, and
            // 7 or more gives 5000 ms.
            return Math.min((error.errorCount - 1) * 1000, 5000);
        }
        return -9223372036854775807L;
    }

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

    @Override
    public ViewModel create(Class modelClass) {
        return new DefaultViewModel();
    }

    public void onStart() {
    }

    @Override
    public long read(ExtractorInput input) {
        return -1L;
    }

    @Override
    public void seekMap(SeekIndex seekTable) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onThreadId(long threadId) {
    }

    @Override
    public void configure(Intent intent) {
        // On API 26 and later the intent goes through startForegroundService. Earlier versions start the service
        // directly.
        if (Build.VERSION.SDK_INT >= 26) {
            // A service started this way must call startForeground soon after it starts, or the
            // system stops it.
            ContextCompat.startForegroundService(MyApplication.getInstance(), intent);
        } else {
            MyApplication.getInstance().startService(intent);
        }
    }

    @Override
    public int getAmount() {
        return 1;
    }

    @Override
    public String getType() {
        return "vungle";
    }

    @Override
    public boolean matchesUrl(String host, Request request) {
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

    @Override
    public void logError(String message, Exception e) {
        logMessage(message);
        recordException(e);
    }

    @Override
    public int getCueReplacementBehavior(Format format) {
        String mimeType = format.sampleMimeType;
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
        throw new IllegalArgumentException(Concat.concat("Unsupported MIME type: ", mimeType));
    }

    @Override
    public DataSourceFactory createDataSourceFactory(j_2 configuration) {
        boolean enabled = configuration.b;
        String name = (String) configuration.d;
        Context context = (Context) configuration.c;
        Object queue = configuration.e;
        return new ImageDataSourceFactory(context, name, queue, enabled);
    }

    @Override
    public SeekIndex createSeekTable() {
        return new UnseekableSeekMap(-9223372036854775807L);
    }

    public void onStop() {
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        return create(modelClass);
    }

    @Override
    public boolean supportsFormat(Format format) {
        String mimeType = format.sampleMimeType;
        return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt")
                || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip")
                || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs")
                || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
    }

    @Override
    public void endTracks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void logMessage(String message) {
        if (ProgressCalc.isReportingEnabled()) {
            CrashReporter reporter = CrashHub.getInstance().reporter;
            long elapsed = System.currentTimeMillis() - reporter.startTime;
            reporter.backgroundWorker.queue.submit(new LogMessageTask(reporter, elapsed, message, 0));
        }
    }

    @Override
    public SubtitleParser create(Format format) {
        String mimeType = format.sampleMimeType;
        if (mimeType != null) {
            List initializationData = format.initializationData;
            switch (mimeType) {
                case "application/dvbsubs":
                    return new DvbParser(initializationData);
                case "application/pgs":
                    return new PgsParser();
                case "application/x-mp4-vtt":
                    return new Mp4WebvttParser();
                case "text/vtt":
                    return new WebvttParser();
                case "application/x-quicktime-tx3g":
                    return new Tx3gParser(initializationData);
                case "text/x-ssa":
                    return new SsaParser(initializationData);
                case "application/x-subrip":
                    return new SubripParser();
                case "application/ttml+xml":
                    return new TtmlParser();
                default:
                    break;
            }
        }
        throw new IllegalArgumentException(Concat.concat("Unsupported MIME type: ", mimeType));
    }

    @Override
    public void startSeek(long position) {
    }

    @Override
    public TrackOutput track(int id, int type) {
        throw new UnsupportedOperationException();
    }

    /**
     * A value of 7 allows 6 retries; every other value allows 3.
     */
    public int getRetryLimit(int errorCode) {
        return errorCode == 7 ? 6 : 3;
    }
}
