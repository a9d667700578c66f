package app.analytics2;

import android.os.Bundle;

/**
 * Contract for the tracker held in Analytics.tracker, which receives the forwarded logEvent and
 * setUserProperty calls.
 */
public interface AnalyticsTracker {
    void flush();

    int getSessionCount();

    void initialize();

    boolean isEnabled();

    void logEvent(Bundle bundle, String str);

    void setScreenName(String str);

    void setUserProperty(String str, String str2);

    void trackPause();
}
