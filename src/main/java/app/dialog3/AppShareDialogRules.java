/*
 * Decides whether the app-share dialog may be shown, reading only preferences held by a shared
 * static ChoiceItem whose selectedIndex serves as the re-show gap in days.
 */
package app.dialog3;

import feedback.dialog.ChoiceItem;
import ig.ThrottleTimer;

import java.util.concurrent.TimeUnit;

public abstract class AppShareDialogRules {

    // once shown, do not re-show for 30 days
    public final static ChoiceItem appShareConfig;

    static {
        ChoiceItem config = new ChoiceItem("AppShareDialog", 5);
        config.selectedIndex = 30;
        appShareConfig = config;
    }
    
    public static boolean shouldShowAppShareDialog() {
        
        if (appShareConfig.getPrefs().getBoolean("NEVER_SHOW_KEY", false)) {
            return false;
        }
        
        ThrottleTimer throttle = appShareConfig.getActionCounter();
        // An absent key reads as 0, so the dialog stays hidden until the stored value reaches
        // throttle.intervalSeconds.
        if (throttle.prefs.getLong(throttle.key, 0L) < throttle.intervalSeconds) {
            return false;
        }
        
        // A missing last-shown time reads as 0, so a dialog never shown passes. Otherwise 30 days
        // requires at least 2,592,000,000 ms since it was last shown.
        return System.currentTimeMillis() - appShareConfig.getPrefs().getLong("LAST_SHOWN_TIME_KEY", 0L) >= TimeUnit.DAYS.toMillis(appShareConfig.selectedIndex);
    }
}
