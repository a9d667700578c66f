/*
 * Static entry point that forwards events and user properties to one shared, reassignable tracker
 * and holds a shared, reassignable error reporter.
 */
package app.analytics2;

import android.os.Bundle;

import app.tracking.DefaultErrorReporter;
import app.tracking.QueueStorage;

public abstract class Analytics {
    /**
     * Calls made through this class go to whatever tracker is assigned here at call time.
     */
    public static AnalyticsTracker tracker = new QueueStorage();
    public static ErrorReporter errorReporter = new DefaultErrorReporter();

    public static void logEvent(Bundle bundle, String str) {
        tracker.logEvent(bundle, str);
    }

    public static void setUserProperty(String str, String str2) {
        tracker.setUserProperty(str, str2);
    }
}
