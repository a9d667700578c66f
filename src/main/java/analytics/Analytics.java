package analytics;

import android.os.Bundle;

import app.analytics2.AnalyticsTracker;

/**
 * The in-house promotion events (banners, menu entries, marketing links): an event names the
 * place, its "name" parameter the promoted item, as MobileDataClickListener logs through
 * app.analytics2.Analytics.setUserProperty. Everything goes to the current tracker, which drops
 * it while analytics is off.
 */
public final class Analytics {

    private Analytics() {
    }

    /** The tracker events go to (app.analytics2.Analytics.tracker). */
    public static AnalyticsTracker getInstance() {
        return app.analytics2.Analytics.tracker;
    }

    /** Logs event with the promoted item as its name, e.g. ("in_house_settings", "video_downloader_pro"). */
    public static void logEvent(String event, String name) {
        app.analytics2.Analytics.setUserProperty(event, name);
    }

    /** An impression: the item was shown at placement. */
    public static void logImpression(String placement, String name) {
        if (getInstance().isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("placement", placement);
            app.analytics2.Analytics.logEvent(bundle, "impression");
        }
    }
}
