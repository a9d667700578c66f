/*
 * Turns browsing, download and install-prompt activity into analytics events: every event logger
 * first checks Analytics.tracker.isEnabled(), fills a Bundle, and passes it with an event name to
 * Analytics.logEvent. URLs and origins go through hostnameWithPath, normalizeOrigin and truncate,
 * so events carry host-and-path text capped at a length taken from the tracker. The two error
 * helpers forward straight to Analytics.errorReporter without the enabled check. The shared
 * deferredReport object holds the activity name that scheduleDelayedReport sets between dequeuing
 * and reposting it on BackgroundRunner.
 */
package app.analytics;

import android.os.Bundle;

import androidx.activity.j_2;

import app.ads.bridge.AdBridge;
import app.analytics2.Analytics;
import app.core.AbstractEncoder;
import app.core.BackgroundRunner;
import app.util3.CommonUtils;

import ii.HostPrefixStripper;

import resolver.UrlPatterns;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public abstract class AnalyticsReporter {
    public static ActivityNameChecker activityListener;
    public static final j_2 deferredReport = new j_2();
    public static final PreferenceChangeListener preferenceListener = new PreferenceChangeListener();

    public static Bundle buildCommonBundle(String url, String origin, boolean isDynamic) {
        Bundle bundle = new Bundle();
        bundle.putString("type", isDynamic ? "dynamic" : "static");
        bundle.putString("hostname_with_path", hostnameWithPath(url));
        if (CommonUtils.isNotEmpty(origin)) {
            bundle.putString("origin", normalizeOrigin(origin));
        }
        // The checks run in order and the first that passes wins: "wifi", then "mobile", otherwise
        // "other"; each check builds a fresh AdBridge(6).
        bundle.putString("network_interface", new AdBridge(6).isNetworkConnected(1) ? "wifi" : new AdBridge(6).isNetworkConnected(0) ? "mobile" : "other");
        return bundle;
    }

    public static String hostnameWithPath(String url) {
        try {
            // Redirect URLs and URLs matching a token pattern are all reported as
            // UrlPatterns.redirectHost, so their real address never enters the event.
            if (UrlPatterns.isRedirectUrl(url) || android.support.v4.media.session.b_2.j0(url, (List) UrlPatterns.tokenPatterns)) {
                return truncate(UrlPatterns.redirectHost);
            }
            URL parsed = new URL(url);
            return truncate(HostPrefixStripper.stripPrefixes(parsed.getHost(), HostPrefixStripper.wwwPrefixes) + parsed.getPath());
        } catch (MalformedURLException e) {
            // An unparsable URL is recorded as an exception and then reported as its raw text,
            // truncated.
            logError(e);
            return truncate(url);
        }
    }

    public static String normalizeOrigin(String origin) {
        // Only an origin whose protocol comes back non-empty is parsed as a URL; anything else is
        // just truncated.
        return CommonUtils.isNotEmpty(AbstractEncoder.getProtocol(origin)) ? hostnameWithPath(origin) : truncate(origin);
    }

    public static String truncate(String value) {
        // The limit comes from the tracker: with a limit of 40, a 55-character value keeps its
        // first 40 characters and a 12-character value stays whole.
        return value.substring(0, Math.min(value.length(), Analytics.tracker.getSessionCount()));
    }

    public static void logAppInstallPrompt(String origin) {
        if (Analytics.tracker.isEnabled() && CommonUtils.isNotEmpty(origin)) {
            Bundle bundle = new Bundle();
            bundle.putString("origin", normalizeOrigin(origin));
            Analytics.logEvent(bundle, "app_install_prompt_page");
        }
    }

    public static void logDownloadFileType(String name, String origin, boolean isDynamic) {
        if (Analytics.tracker.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("type", isDynamic ? "dynamic" : "static");
            if (CommonUtils.isNotEmpty(origin)) {
                bundle.putString("origin", normalizeOrigin(origin));
            }
            Analytics.logEvent(bundle, "download_file_type");
        }
    }

    public static void logError(Throwable throwable) {
        Analytics.errorReporter.recordException(throwable);
    }

    public static void logHostnameVisit(String hostname) {
        if (Analytics.tracker.isEnabled()) {
            Bundle bundle = new Bundle();
            // Hostname events strip the same www prefixes as hostnameWithPath but carry no path.
            bundle.putString("hostname", truncate(HostPrefixStripper.stripPrefixes(hostname, HostPrefixStripper.wwwPrefixes)));
            Analytics.logEvent(bundle, "page_visit_hostname");
        }
    }

    public static void logPageEvent(String eventName, String origin, String url) {
        if (Analytics.tracker.isEnabled()) {
            Bundle bundle = new Bundle();
            // Here the origin is normalized with no emptiness check, unlike logAppInstallPrompt
            // and logDownloadFileType.
            bundle.putString("origin", normalizeOrigin(origin));
            bundle.putString("url", truncate(HostPrefixStripper.stripPrefixesAndSlash(url)));
            Analytics.logEvent(bundle, eventName);
        }
    }

    // Replaces any pending report with one for the given activity name.
    public static void scheduleDelayedReport(String activityName) {
        if (Analytics.tracker.isEnabled()) {
            j_2 report = deferredReport;
            // Dequeuing before overwriting b means a report already waiting is dropped rather than
            // sent later under the new name.
            BackgroundRunner.mainHandler.removeCallbacks(report);
            report.b = activityName;
            BackgroundRunner.post(report);
        }
    }

    public static void logPageVisitUrl(String url) {
        if (Analytics.tracker.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", truncate(HostPrefixStripper.stripPrefixesAndSlash(url)));
            Analytics.logEvent(bundle, "page_visit_url");
        }
    }

    public static void logException(String message, Exception exc) {
        Analytics.errorReporter.logError(message, exc);
    }
}
