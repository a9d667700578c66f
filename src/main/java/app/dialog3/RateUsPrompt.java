/*
 * Decides from stored preferences whether to show a rate-us prompt. It returns false once a rating
 * was given or never-show was chosen, and false while the action counter is below its threshold.
 * Otherwise it returns true if the prompt was never shown or was last shown selectedIndex days ago
 * or more.
 */
package app.dialog3;

import ig.ThrottleTimer;
import feedback.dialog.ChoiceItem;

import java.util.concurrent.TimeUnit;

public abstract class RateUsPrompt {
    public static final ChoiceItem rateUsConfig;
    static {
        ChoiceItem choiceItem = new ChoiceItem("RateUs", 1);
        // Used as the day gap between prompts in shouldShowRateUs.
        choiceItem.selectedIndex = 14;
        rateUsConfig = choiceItem;
    }

    public static boolean shouldShowRateUs() {
        ChoiceItem choiceItem = rateUsConfig;
        if (choiceItem.getPrefs().getBoolean("WAS_RATING_GIVEN_KEY", false) || choiceItem.getPrefs().getBoolean("NEVER_SHOW_KEY", false)) {
            return false;
        }
        ThrottleTimer throttleTimer = choiceItem.getActionCounter();
        String str = throttleTimer.key;
        if (throttleTimer.prefs.getLong(str, 0) < throttleTimer.intervalSeconds) {
            return false;
        }
        // For example, a prompt last shown 10 days ago gives false, while 14 or more days gives
        // true.
        return !choiceItem.getPrefs().contains("LAST_SHOWN_TIME_KEY") || System.currentTimeMillis() - choiceItem.getPrefs().getLong("LAST_SHOWN_TIME_KEY", 0) >= TimeUnit.DAYS.toMillis(choiceItem.selectedIndex);
    }
}
