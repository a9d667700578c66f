/*
 * Decides whether the go-pro dialog may be shown. The checks run in order, and any failure returns
 * false: pro app installed, never-show flag set, throttle value below its threshold, then a timing
 * test against install time or last-shown time.
 */
package app.dialog3;

import app.App;
import app.core.AbstractEncoder;
import app.gopro.SortableOption;
import ig.ThrottleTimer;

import java.util.concurrent.TimeUnit;

public abstract class GoProDialogRules {

    // first shown 30 days after install, then re-shown 30 days after it was last shown
    public final static SortableOption goProConfig;

    static {
        SortableOption config = new SortableOption("GoProDialog", 3);
        config.order = 30;
        config.level = 30;
        goProConfig = config;
    }

    public static boolean shouldShowGoProDialog() {

        // Never shown while the pro app is installed
        boolean premiumInstalled = true;
        try {
            // getApplicationInfo throws when the package is absent, so reaching the next line
            // means it is installed. Any other exception is also treated as not installed.
            App.context.getPackageManager().getApplicationInfo("valnonix.apps.vd.pro", 0);
        } catch (Exception e) {
            premiumInstalled = false;
        }

        if (premiumInstalled) {
            return false;
        }

        if (goProConfig.getPrefs().getBoolean("NEVER_SHOW_KEY", false)) {
            return false;
        }

        ThrottleTimer throttle = goProConfig.getActionCounter();
        if (throttle.prefs.getLong(throttle.key, 0L) < throttle.intervalSeconds) {
            return false;
        }

        // Exactly one side can hold. With no last-shown time, order days are counted from install;
        // otherwise level days are counted from the last showing. For example, if it was never
        // shown and the app was installed 29 days ago, the result is false; at 30 days it is true.
        return (!goProConfig.getPrefs().contains("LAST_SHOWN_TIME_KEY") && System.currentTimeMillis() - AbstractEncoder.getAppInstallTime() >= TimeUnit.DAYS.toMillis(goProConfig.order)) || (goProConfig.getPrefs().contains("LAST_SHOWN_TIME_KEY") && System.currentTimeMillis() - goProConfig.getPrefs().getLong("LAST_SHOWN_TIME_KEY", 0L) >= TimeUnit.DAYS.toMillis(goProConfig.level));
    }
}
