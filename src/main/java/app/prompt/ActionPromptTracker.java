/*
 * Keeps one prompt's state in a SharedPreferences file named by the subclass. The prefs handle and
 * the ThrottleTimer over the positive-action count are both created lazily on first use, and
 * markShownNow records when the prompt was last displayed.
 */
package app.prompt;

import app.App;
import ig.ThrottleTimer;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class ActionPromptTracker {

    public SharedPreferences prefs;
    public final String prefsName;
    public final long intervalMillis;

    /**
     * The hours argument is stored in intervalMillis as is, and that value is passed unchanged to
     * the ThrottleTimer.
     */
    public ActionPromptTracker(String name, int hours) {
        prefsName = name;
        intervalMillis = hours;
    }

    public ThrottleTimer actionCounter;

    public final ThrottleTimer getActionCounter() {
        if (actionCounter == null) {
            try {
                // Older data may hold the count as an int. getInt succeeds only in that case, and
                // the value is rewritten as a long under the same key. Once it is a long, getInt
                // throws ClassCastException, which is ignored, so the migration runs at most once.
                if (getPrefs().contains("POSITIVE_ACTION_COUNT_KEY")) {
                    int oldCount = getPrefs().getInt("POSITIVE_ACTION_COUNT_KEY", 0);
                    getPrefs().edit()
                            .remove("POSITIVE_ACTION_COUNT_KEY")
                            .putLong("POSITIVE_ACTION_COUNT_KEY", oldCount)
                            .apply();
                }
            } catch (ClassCastException e) {
                // ignored
            }

            actionCounter = new ThrottleTimer(getPrefs(), "POSITIVE_ACTION_COUNT_KEY", intervalMillis);
        }
        return actionCounter;
    }

    public final SharedPreferences getPrefs() {
        if (prefs == null) {
            // App.context must be set before the first call.
            prefs = App.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public final void markShownNow() {
        long currentTime = System.currentTimeMillis();
        getPrefs().edit().putLong("LAST_SHOWN_TIME_KEY", currentTime).apply();
    }
}
