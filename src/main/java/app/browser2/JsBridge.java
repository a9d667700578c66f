/*
 * Exposes methods to page JavaScript in a WebView and turns those calls into app work. The calls
 * fall into groups: host checks, ad-block entry lookups returned as JSON array strings,
 * per-media-type injection state held in four PageInjectorContract objects, parsers that turn a
 * page payload into a GenericMultiPlayList, and picks among media URLs that start a play task and
 * a start logger. Work is not done inline but posted to BackgroundRunner as DispatchRunnable,
 * ShowResultTask or PlayStartLogger objects, so the JavaScript call returns before it runs. Parser
 * failures are logged and dropped, so the page gets no error back. The fields are read here but
 * never assigned, so they must be set before the page calls in.
 */
package app.browser2;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import app.task.TaskCallback;

import app.App;
import al.ApiFetcher;
import app.mime.FileCategory;
import app.mime.MediaTypeChecker;
import bl.ScriptFetcher;
import app.core.AbstractEncoder;
import app.core.BackgroundRunner;
import app.browser.BaseTabController;
import app.tasks2.DispatchRunnable;
import listeners.ListenerList;
import app.webview.AppWebView;
import media.GenericMultiPlayList;
import pa.ShowResultTask;
import adblock.AdBlockChecker;
import popup.PopupUrlChecker;
import app.error.factory.ExceptionFactory;
import app.util3.CommonUtils;
import app.analytics.AnalyticsReporter;
import app.injection.PageInjectorContract;
import app.sites2.QualityParser;
import features.AdBlockFeatureFlags;
import hosts.AllowedHosts;
import app.media7.MediaUtils;
import flags.IntFlags;
import app.social.urls.InstagramUrls;
import adblock2.RequestFilter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import popup.InterceptListener;

public final class JsBridge {
    /**
     * Holds "[]", returned by the ad-block lookups whenever a gate fails, so the page always
     * receives a parseable array.
     */
    public final static String EMPTY_JSON_ARRAY = new JSONArray().toString();

    /**
     * Passed as the view argument to every interceptor in shouldInterceptRequest calls.
     */
    public AppWebView settings;
    public BaseTabController cookieStore;
    /**
     * Each of the four injector fields backs one trio of kind, mark-loaded and may-inject calls,
     * but their getPageUrl values are also read by unrelated methods below.
     */
    public PageInjectorContract imageCache;
    public PageInjectorContract videoCache;
    public PageInjectorContract audioCache;
    public PageInjectorContract documentCache;
    /**
     * Its firstCache.filter is cast to RequestFilter, so it must hold one whenever the ad-block
     * lookups run.
     */
    public AdBlockChecker requestFilter;
    /**
     * Holds weak references to InterceptListener objects, so listeners that are no longer
     * reachable elsewhere drop out without being removed.
     */
    public ListenerList interceptors;

    /**
     * Wraps the result in a DispatchRunnable tagged 21 with this bridge, and the parser methods
     * below all hand their results here.
     */
    public final void deliverResult(final GenericMultiPlayList track) {
        BackgroundRunner.post(new DispatchRunnable(21, this, track));
    }

    /**
     * Returns every element as a string in order; if the text is not a JSON array, the error is
     * logged and an empty list comes back, and if reading an element fails, the elements read so
     * far are kept. For example '["a","b"]' gives [a, b], while "oops" gives [].
     */
    public static ArrayList<String> parseJsonArray(final String data) {
        final ArrayList<String> info = new ArrayList<>(16);
        try {
            final JSONArray arr = new JSONArray(data);
            for (int i = 0; i < arr.length(); i++) {
                info.add(arr.getString(i));
            }
        } catch (JSONException je) {
            AnalyticsReporter.logError(je);
            je.getMessage();
        }
        return info;
    }

    @JavascriptInterface
    public boolean _995cc8d7967ce2973e494a56929ead70(final String url) {
        return android.support.v4.media.session.b_2.L(AbstractEncoder.getUrlHost(url), (List) InstagramUrls.hostUrls);
    }

    @JavascriptInterface
    public String _7bbfd68bb3e3b23ef2e0f3c3bcae75ae(final String siteUrl) {
        // Three gates must pass before any lookup: the site's host is allowed, the ad-block
        // feature is on, and the domain of the current page is not whitelisted. Note that the
        // whitelist check uses the page URL from audioCache, while the lookup itself uses siteUrl
        // and its own domain. Even with all gates passed, an unselected preference, an empty
        // siteUrl or a blank-or-allowed siteUrl yields "[]".
        if (AllowedHosts.isAllowedHost(AbstractEncoder.getUrlHost(siteUrl), siteUrl)) {
            final String pageUrl = audioCache.getPageUrl();
            if (AdBlockFeatureFlags.isEnabled() && !((RequestFilter) requestFilter.firstCache.filter).isWhitelisted(RequestFilter.resolveDomain(pageUrl))) {
                final RequestFilter filter = (RequestFilter) requestFilter.firstCache.filter;
                return new JSONArray(filter.preferences.isSelected() && !CommonUtils.isNullOrEmpty(siteUrl) && !filter.isBlankOrAllowed(siteUrl)
                        ? filter.engine.findEntries(siteUrl, RequestFilter.resolveDomain(siteUrl))
                        : Collections.emptyList()).toString();
            }
        }
        return EMPTY_JSON_ARRAY;
    }

    @JavascriptInterface
    public String _e30878d8dcb14bc4b37eb15334b371e0(final String siteUrl) {
        // Same gates and fallback as the method above; only the lookup differs, calling
        // listEntries instead of findEntries.
        if (AllowedHosts.isAllowedHost(AbstractEncoder.getUrlHost(siteUrl), siteUrl)) {
            final String pageUrl = audioCache.getPageUrl();
            if (AdBlockFeatureFlags.isEnabled() && !((RequestFilter) requestFilter.firstCache.filter).isWhitelisted(RequestFilter.resolveDomain(pageUrl))) {
                final RequestFilter filter = (RequestFilter) requestFilter.firstCache.filter;
                return new JSONArray(filter.preferences.isSelected() && !CommonUtils.isNullOrEmpty(siteUrl) && !filter.isBlankOrAllowed(siteUrl)
                        ? filter.engine.listEntries(siteUrl, RequestFilter.resolveDomain(siteUrl))
                        : Collections.emptyList()).toString();
            }
        }
        return EMPTY_JSON_ARRAY;
    }

    @JavascriptInterface
    public void _eff9417d2f1e2a459df73821b3633123(final String baseUrl, final String requestBody) {
        // Only a request whose URL contains "/graphql/query" and whose non-null body contains
        // "shortcode" is handled, after the host check passes; every other call returns without
        // effect.
        if (android.support.v4.media.session.b_2.L(AbstractEncoder.getUrlHost(baseUrl), (List) InstagramUrls.hostUrls)
                && baseUrl.contains("/graphql/query")
                && requestBody != null
                && requestBody.contains("shortcode")) {
            final SyntheticWebRequest request = new SyntheticWebRequest();
            String url = baseUrl;
            try {
                if (CommonUtils.isNullOrEmpty(baseUrl)) {
                    url = "";
                } else if (!CommonUtils.isNullOrEmpty(requestBody)) {
                    // Rebuild the URL with the request body's parameters added to its query
                    final URL urlObj = new URL(baseUrl);
                    // The base query may be absent, in which case only the body's parameters are
                    // merged in.
                    final String rawQuery = urlObj.getQuery();

                    final List baseParams = CommonUtils.isNullOrEmpty(rawQuery)
                            ? Collections.emptyList()
                            : AbstractEncoder.parseQueryParams(rawQuery);
                    final ArrayList extraParams = AbstractEncoder.parseQueryParams(requestBody);
                    final ArrayList mergedParams = AbstractEncoder.mergeQueryParams(baseParams, extraParams);
                    final String queryStr = AbstractEncoder.buildQueryString(mergedParams);

                    url = AbstractEncoder.buildUrl(
                            urlObj.getProtocol(),
                            urlObj.getPort(),
                            urlObj.getHost(),
                            urlObj.getPath(),
                            queryStr);
                }
            } catch (Exception ex) {
                // On any failure while rebuilding, url keeps the value it had before the try, so
                // the interceptors still receive the unmodified base URL.
                AnalyticsReporter.logError(ex);
            }
            request.url = Uri.parse(url);

            // Each live listener receives the same synthetic request; a cleared reference is
            // skipped, and listeners are called in list order on the thread that made the
            // JavaScript call.
            for (final Iterator iter = interceptors.references.iterator(); iter.hasNext(); ) {
                final Reference innerReference = (WeakReference) iter.next();
                if (innerReference.get() != null) {
                    ((InterceptListener) innerReference.get()).shouldInterceptRequest(settings, request);
                }
            }
        }
    }

    @JavascriptInterface
    public int _fe4b147a161e8856eb601749e3147cbc() {
        // IntFlags.ordinal turns the cache kind into an int, since values returned to page
        // JavaScript must be simple types; the next eleven methods repeat this trio of kind,
        // mark-loaded and may-inject for the image, document and video caches.
        return IntFlags.ordinal(audioCache.getKind());
    }

    @JavascriptInterface
    public void _10e6a3a36c70867a335a761d307fe861(final String url) {
        audioCache.markLoaded(url);
    }

    @JavascriptInterface
    public boolean _c95c81a9ed62dcd4f43a13e0adfe9ed6(String url) {
        return audioCache.isInjectionAllowed(url);
    }

    @JavascriptInterface
    public int _70dbe02603bd44a20c2978f5884e0098() {
        return IntFlags.ordinal(imageCache.getKind());
    }

    @JavascriptInterface
    public void _b374d8a1d2c429bac4620ed210148e43(final String url) {
        imageCache.markLoaded(url);
    }

    @JavascriptInterface
    public boolean _17348e6028f6032cdf19f679b62a5dba(String url) {
        return imageCache.isInjectionAllowed(url);
    }

    @JavascriptInterface
    public int _7d839633d3e600423957a07f4a29d439() {
        return IntFlags.ordinal(documentCache.getKind());
    }

    @JavascriptInterface
    public void _ac7ef45c6cb87b972ff0275bbc7dbabc(final String url) {
        documentCache.markLoaded(url);
    }

    @JavascriptInterface
    public boolean _d81326172020d146f93feccff7438803(String html) {
        return documentCache.isInjectionAllowed(html);
    }

    @JavascriptInterface
    public int _4584a93c5ba649bd2fb1b8b84733a467() {
        return IntFlags.ordinal(videoCache.getKind());
    }

    @JavascriptInterface
    public void _639bec2cdd2cb02c5342568ebbe30d27(final String url) {
        videoCache.markLoaded(url);
    }

    @JavascriptInterface
    public boolean _d220f65dc86e9643f37941320cb9b381(String html) {
        return videoCache.isInjectionAllowed(html);
    }

    @JavascriptInterface
    public boolean _1c4929f0cd91e766f4e435336b5dcf49(final String baseUrl) {
        // Returns the same allowed-host check that gates the ad-block lookups, and the two methods
        // further down return it too.
        return AllowedHosts.isAllowedHost(AbstractEncoder.getUrlHost(baseUrl), baseUrl);
    }

    @JavascriptInterface
    public void _11a1479d51375c6e89040c0b5aa5b015(final String url, final String playbackUrl) {
        // The play task is posted only for an https URL, while the logger below is posted for any
        // non-null URL, so a plain http URL is logged but not played.
        if (AbstractEncoder.isHttps(playbackUrl)) {
            final ShowResultTask playTask = new ShowResultTask(this, playbackUrl, url, 1);
            BackgroundRunner.post(playTask);
        }
        // The page URL for the logger always comes from imageCache, even though this call concerns
        // a playback URL.
        final String pageUrl = imageCache.getPageUrl();
        if (playbackUrl != null) {
            // The final argument 0 is the same value used by the list-picking video method, while
            // the two audio-side methods pass 1.
            final PlayStartLogger reporter = new PlayStartLogger(playbackUrl, pageUrl, 0);
            BackgroundRunner.post(reporter);
        }
    }

    @JavascriptInterface
    public boolean _4548ec8d76abe92f30941c910f551afa(final String baseUrl) {
        return AllowedHosts.isAllowedHost(AbstractEncoder.getUrlHost(baseUrl), baseUrl);
    }

    @JavascriptInterface
    public boolean _6d996991674cd56e84507ea7f2de1cd6(final String baseUrl) {
        return AllowedHosts.isAllowedHost(AbstractEncoder.getUrlHost(baseUrl), baseUrl);
    }

    @JavascriptInterface
    public void _0a9d4bb7f4f7d27685e8ed0e43b7e8cd(final String info, final String callId) {
        // App.resolve is given the raw payload and a StreamResolver carrying the payload, call id
        // and a mode from 0 to 4; the five methods from here differ only in that mode. A null
        // result means nothing is delivered, and a non-null one must be a GenericMultiPlayList or
        // the cast throws.
        final Object result = App.resolve(info, new StreamResolver(info, callId, 0));
        if (result != null) {
            deliverResult((GenericMultiPlayList) result);
        }
    }

    @JavascriptInterface
    public void _b86805a4bac5b4d92f0f342c7b5229a3(final String info, final String callId) {
        final Object result = App.resolve(info, new StreamResolver(info, callId, 1));
        if (result != null) {
            deliverResult((GenericMultiPlayList) result);
        }
    }

    @JavascriptInterface
    public void _8139a0c5a53b4eca111133c3c3efda94(final String info, final String callId) {
        final Object result = App.resolve(info, new StreamResolver(info, callId, 2));
        if (result != null) {
            deliverResult((GenericMultiPlayList) result);
        }
    }

    @JavascriptInterface
    public void _de7576868ef7c7a4d5505dea6ec56f0d(final String info, final String callId) {
        final Object result = App.resolve(info, new StreamResolver(info, callId, 3));
        if (result != null) {
            deliverResult((GenericMultiPlayList) result);
        }
    }

    @JavascriptInterface
    public void _624a98ce04e07f8ba566e0acc6175f6f(final String info, final String callId) {
        final Object result = App.resolve(info, new StreamResolver(info, callId, 4));
        if (result != null) {
            deliverResult((GenericMultiPlayList) result);
        }
    }

    @JavascriptInterface
    public void _0d681802976170aa571bf2d246a70651(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            // From here on each parser call is wrapped the same way: any exception is logged, the
            // result becomes null, and the page sees no difference between a failure and an empty
            // result.
            result = new QualityParser().parse(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _646e7cd20bab976bb5956c3e1a77cf15(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            // ExceptionFactory is built with mode 0 here, and 1 and 2 in the next two methods.
            result = new ExceptionFactory(0).create(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _cb9919e150c064b6e4f666d666d56c8a(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ExceptionFactory(1).create(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _a30f1d8c7b995a8085047c67e33e42cd(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ExceptionFactory(2).create(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _18a94fec674897b56e2af26d08daf9a2(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            // ApiFetcher takes modes 0 to 5 across six methods that otherwise share one body.
            result = new ApiFetcher(0).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _913a535d850cabc65aac0684685280db(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ApiFetcher(1).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _e9872da46c5a9d6adb3b69cf84d7574f(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ApiFetcher(2).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _1f951f4bc18f962e44a1e18a8ba2d8ea(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ApiFetcher(3).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _7e4cd9373b1807f68f161ed0497e9e9b(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ApiFetcher(4).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _612fdc311a245d26dfd55e1b92d9d475(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ApiFetcher(5).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _14c77c6f4babf8a30e5953010c662776(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            // ScriptFetcher takes modes 0 to 2 across three methods with the same body.
            result = new ScriptFetcher(0).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _29a2a6150a3cc21dcc1a8c2dca791406(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ScriptFetcher(1).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _a3eee84e10bfb3f753edef320a0ea0b3(final String info, final String callId) {
        GenericMultiPlayList result;
        try {
            result = new ScriptFetcher(2).fetch(info, callId);
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            result = null;
        }
        if (result != null) {
            deliverResult(result);
        }
    }

    @JavascriptInterface
    public void _9d9816bb2c055db81676898112813100(final String url, final String array) {
        // A malformed or empty array leaves the list empty, so no target is found and nothing is
        // posted.
        final ArrayList<String> info = parseJsonArray(array);

        // Each check runs over all candidates in turn; the first match wins
        String target = null;
        // The candidates are scanned once per test, in priority order: DASH, then M3U8, then a
        // video file extension, then any https URL. So a later candidate that passes an earlier
        // test beats an earlier candidate that passes only a later one; for a list where item 1
        // passes only the https test and item 2 passes the M3U8 test, item 2 is chosen.
        for (final Iterator<String> iter = info.iterator(); iter.hasNext(); ) {
            final String candidate = iter.next();
            if (MediaUtils.isDashUrl(candidate)) {
                target = candidate;
                break;
            }
        }
        if (target == null) {
            for (final Iterator<String> iter = info.iterator(); iter.hasNext(); ) {
                final String candidate = iter.next();
                if (MediaUtils.isM3u8Url(candidate)) {
                    target = candidate;
                    break;
                }
            }
        }
        if (target == null) {
            for (final Iterator<String> iter = info.iterator(); iter.hasNext(); ) {
                final String candidate = iter.next();
                boolean isVideo;
                try {
                    // Finding the extension or its category can throw; the candidate is then
                    // logged with the error and treated as not a video, and the scan goes on.
                    isVideo = MediaTypeChecker.isOfCategory(text.FileNames.extensionOf(candidate), FileCategory.VIDEO);
                } catch (Exception ex) {
                    AnalyticsReporter.logException(candidate, ex);
                    ex.getMessage();
                    isVideo = false;
                }
                if (isVideo) {
                    target = candidate;
                    break;
                }
            }
        }
        if (target == null) {
            for (final Iterator<String> iter = info.iterator(); iter.hasNext(); ) {
                final String candidate = iter.next();
                if (AbstractEncoder.isHttps(candidate)) {
                    target = candidate;
                    break;
                }
            }
        }

        // The play task and the logger are both posted only when a target was found, and both
        // receive the same target.
        if (target != null) {
            final ShowResultTask playTask = new ShowResultTask(this, target, url, 1);
            BackgroundRunner.post(playTask);
        }
        final String pageUrl = imageCache.getPageUrl();
        if (target != null) {
            final PlayStartLogger reporter = new PlayStartLogger(target, pageUrl, 0);
            BackgroundRunner.post(reporter);
        }
    }

    @JavascriptInterface
    public void _8e06ff6ff569b649a7c8d18c3d82d077(final String baseUrl, final String info) {
        // Same pattern as the earlier single-URL method, but the logger gets 1 as its last
        // argument instead of 0.
        if (AbstractEncoder.isHttps(info)) {
            final ShowResultTask playTask = new ShowResultTask(this, info, baseUrl, 1);
            BackgroundRunner.post(playTask);
        }
        final String pageUrl = imageCache.getPageUrl();
        if (info != null) {
            final PlayStartLogger reporter = new PlayStartLogger(info, pageUrl, 1);
            BackgroundRunner.post(reporter);
        }
    }

    @JavascriptInterface
    public void _c7da9e1fcd32601e4752a6b2866aeaf8(final String url, final String array) {
        // Only two tests are run here: an audio file extension first, then any https URL, with the
        // same first-match rule and failure handling as the video pick.
        final ArrayList<String> info = parseJsonArray(array);

        String target = null;
        for (final Iterator<String> iter = info.iterator(); iter.hasNext(); ) {
            final String candidate = iter.next();
            boolean isAudio;
            try {
                isAudio = MediaTypeChecker.isOfCategory(text.FileNames.extensionOf(candidate), FileCategory.AUDIO);
            } catch (Exception ex) {
                AnalyticsReporter.logException(candidate, ex);
                ex.getMessage();
                isAudio = false;
            }
            if (isAudio) {
                target = candidate;
                break;
            }
        }
        if (target == null) {
            for (final Iterator<String> iter = info.iterator(); iter.hasNext(); ) {
                final String candidate = iter.next();
                if (AbstractEncoder.isHttps(candidate)) {
                    target = candidate;
                    break;
                }
            }
        }

        if (target != null) {
            final ShowResultTask playTask = new ShowResultTask(this, target, url, 1);
            BackgroundRunner.post(playTask);
        }
        final String pageUrl = imageCache.getPageUrl();
        // Uses 1 as the last logger argument, matching the single-URL method just above.
        if (target != null) {
            final PlayStartLogger reporter = new PlayStartLogger(target, pageUrl, 1);
            BackgroundRunner.post(reporter);
        }
    }

    @JavascriptInterface
    public void _4b1abf760606b2e66c637a512d5d8e79(final String id, final String params) {
        // App.findTask looks up a callback by id and params; an unknown pair yields null and the
        // call does nothing. Otherwise it is posted tagged 20 with this bridge, and the next
        // method does exactly the same.
        final TaskCallback task = App.findTask(id, params);
        if (task != null) {
            BackgroundRunner.post(new DispatchRunnable(20, this, task));
        }
    }

    @JavascriptInterface
    public void _63437ec9aa3e5c2dd0438db974f14361(final String id, final String params) {
        final TaskCallback task = App.findTask(id, params);
        if (task != null) {
            BackgroundRunner.post(new DispatchRunnable(20, this, task));
        }
    }

    @JavascriptInterface
    public void _3368a67a06f386ff210adf26b82bc3dc(final String pageUrl, final String dialogUrl) {
        // The logged URL is the page URL held by documentCache, not the pageUrl argument that was
        // passed to the check.
        if (PopupUrlChecker.isAppInstallPrompt(dialogUrl, pageUrl)) {
            final String url = documentCache.getPageUrl();
            AnalyticsReporter.logAppInstallPrompt(url);
        }
    }
}
