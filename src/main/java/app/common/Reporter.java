package app.common;

import android.os.Bundle;

import app.analytics2.Analytics;

import http.Request;

/**
 * Reports app events: ad clicks and impressions go to analytics as events, failures of a
 * download source to the error log.
 */
public final class Reporter {

    private Reporter() {
    }

    /** Logs event with name (e.g. the ad unit) and, when given, value; nothing while analytics is off. */
    public static void reportEvent(String event, String name, String value) {
        if (Analytics.tracker.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            if (value != null && !value.isEmpty()) {
                bundle.putString("value", value);
            }
            Analytics.logEvent(bundle, event);
        }
    }

    /** Records in the error log that the source of request failed with error; source names the kind ("h" for HLS). */
    public static void report(String source, Request request, Object error) {
        Analytics.errorReporter.logMessage(source + ": " + (request != null ? request.url : null) + " failed: " + error);
    }
}
