package measurement;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Lets other components (the crash reporter logs as origin "clx") log analytics events through
 * the app's FirebaseAnalytics instance.
 */
public final class AnalyticsConnectionImpl {
    public final FirebaseAnalytics analytics;

    public AnalyticsConnectionImpl(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    /**
     * The event is logged with a copy of params that also names the origin ("_o").
     */
    public void logEvent(String origin, String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("_o", origin);
        analytics.a.zza(name, event);
    }
}
