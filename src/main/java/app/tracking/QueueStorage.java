package app.tracking;

import android.os.Bundle;

import java.util.ArrayList;

import app.analytics2.Analytics;
import app.analytics2.AnalyticsTracker;
import app.media7.ProgressCalc;

/**
 * The tracker Analytics starts with, before MyApplication installs the real one: it keeps the
 * events and user properties logged so early (at most MAX_QUEUED of each) and hands them to the
 * current tracker on flush, once that is another tracker. It reports itself disabled, so callers
 * that check first log nothing through it.
 */
public final class QueueStorage implements AnalyticsTracker {
    public static final int MAX_QUEUED = 100;
    public static final int MAX_VALUE_LENGTH = 100;

    private final ArrayList<Object[]> events = new ArrayList<>();
    private final ArrayList<String[]> properties = new ArrayList<>();

    @Override
    public synchronized void flush() {
        AnalyticsTracker current = Analytics.tracker;
        if (current == this) {
            return;
        }
        for (Object[] event : events) {
            current.logEvent((Bundle) event[0], (String) event[1]);
        }
        for (String[] property : properties) {
            current.setUserProperty(property[0], property[1]);
        }
        events.clear();
        properties.clear();
    }

    /** The longest parameter value the trackers take (AnalyticsReporter.truncate cuts to it). */
    @Override
    public int getSessionCount() {
        return MAX_VALUE_LENGTH;
    }

    /**
     * Applies the consent, as a consent change asks of every tracker: events kept while analytics
     * is not allowed are dropped.
     */
    @Override
    public synchronized void initialize() {
        if (!Boolean.TRUE.equals(ProgressCalc.isAnalyticsEnabled())) {
            events.clear();
            properties.clear();
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public synchronized void logEvent(Bundle bundle, String name) {
        if (events.size() < MAX_QUEUED) {
            events.add(new Object[]{bundle, name});
        }
    }

    @Override
    public synchronized void setScreenName(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_class", name);
        bundle.putString("screen_name", name);
        logEvent(bundle, "screen_view");
    }

    @Override
    public synchronized void setUserProperty(String name, String value) {
        if (properties.size() < MAX_QUEUED) {
            properties.add(new String[]{name, value});
        }
    }

    @Override
    public void trackPause() {
        flush();
    }
}
