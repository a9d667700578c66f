package c2;

import app.analytics.AnalyticsReporter;

import c8.s_2;

/**
 * Callback of a scheduled session-quality event (AdBridge.sendSessionEvent, kind 5): a failure to
 * schedule is logged; a scheduled event needs nothing more.
 */
public final class f_2 implements s_2.ScheduleCallback {

    public final int kind;

    public f_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSchedule(Exception failure) {
        if (failure != null) {
            AnalyticsReporter.logError(failure);
        }
    }
}
