/*
 * Decides whether a request made from a page should be blocked. AdBlockManager.shouldBlockRequest
 * gets the first say, and a true answer there ends the check. Otherwise the RequestFilter kept in
 * firstCache.filter is consulted, and only when its preferences report selected, both urls are
 * non-empty, the page domain is not whitelisted and the engine does not allow the page. Only then
 * are RequestFlags built and matched by checkEngine, under a timeout read from configuration.
 */
package adblock;

import android.net.Uri;

import adfilter.RequestFlags;

import app.task.TaskCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AdConfig;

import app.config2.ConfigProvider;

import app.media.loader.AdBlockManager;

import app.util3.CommonUtils;

import app.analytics.AnalyticsReporter;

import adblock.FilterResult;

import adblock2.RequestFilter;

public final class AdBlockChecker {

    /**
     * Fallback match timeout of 5000 ms, used whenever the configured value is not positive.
     */
    public static final long DEFAULT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);
    public final TaskCallback firstCache = new TaskCallback(25);
    public final TaskCallback secondCache = new TaskCallback(26);
    public final AdBlockManager uriCache = new AdBlockManager(7);

    /**
     * Reads "adblock_match_timeout" from the shared config: for example 1200 gives 1200 ms, while
     * 0 or -1 both fall back to 5000 ms.
     */
    public static long readTimeoutMillis() {
        List entries = AdConfig.ALL_LOCATIONS;
        long l = ConfigProvider.configInstance.getLong("adblock_match_timeout");
        return l > 0 ? l : DEFAULT_TIMEOUT_MS;
    }

    public final boolean shouldBlock(String url, String pageUrl, FilterResult outcome) {
        Uri reqUri = Uri.parse(url);
        if (AdBlockManager.shouldBlockRequest(reqUri, pageUrl)) {
            return true;
        }
        long timeoutMs = readTimeoutMillis();
        RequestFilter cache = (RequestFilter) this.firstCache.filter;
        // isBlocked starts as the inverse of the selected preference, so an unselected filter
        // takes the outer else branch and the method returns false without touching the engine.
        boolean isBlocked = !cache.preferences.isSelected();
        if (!isBlocked) {
            boolean urlInvalid = CommonUtils.isNullOrEmpty(url);
            if (!urlInvalid) {
                boolean refererInvalid = CommonUtils.isNullOrEmpty(pageUrl);
                if (!refererInvalid) {
                    boolean refererInvalid2 = CommonUtils.isNullOrEmpty(pageUrl);
                    if (!refererInvalid2) {
                        // The page's domain, not the request's, drives both the whitelist lookup
                        // and the engine's allow check.
                        String resolveDomain = RequestFilter.resolveDomain(pageUrl);
                        boolean whitelisted = cache.isWhitelisted(resolveDomain);
                        if (!whitelisted) {
                            boolean matchesCustomBlock = cache.engine.isAllowed(pageUrl, resolveDomain);
                            if (!matchesCustomBlock) {
                                String resolveDomain2 = RequestFilter.resolveDomain(pageUrl);
                                RequestFlags flags = new RequestFlags();
                                // Flags start with resourceType 128, and applyUriFlags then adds
                                // what it derives from the request uri and page domain.
                                flags.resourceType = 128L;
                                // A parse or flag failure is only reported; matching still goes
                                // ahead with whatever flags were set before the exception.
                                try {
                                    Uri uri = Uri.parse(url);
                                    RequestFilter.applyUriFlags(uri, resolveDomain2, flags);
                                } catch (Exception ignored) {
                                    AnalyticsReporter.logException(url, ignored);
                                }
                                // The computed timeout and the caller's outcome object are handed
                                // straight to the engine check, whose answer becomes the result.
                                isBlocked = cache.checkEngine(url, flags, pageUrl, timeoutMs, outcome);
                            } else {
                                isBlocked = false;
                            }
                        } else {
                            isBlocked = false;
                        }
                    } else {
                        isBlocked = false;
                    }
                } else {
                    isBlocked = false;
                }
            } else {
                isBlocked = false;
            }
        } else {
            isBlocked = false;
        }
        if (!isBlocked) {
            return false;
        }
        return true;
    }
}
