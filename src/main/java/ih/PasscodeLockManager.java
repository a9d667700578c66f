/*
 * Shows a PIN lock activity when the app returns to the foreground, either because a pending
 * challenge flag is set or because it stayed away longer than a stored timeout. The activity start
 * and stop callbacks record whether the visible screen is a PinLockBaseActivity, its challenge
 * type, and the last ordinary activity class. onForeground and onBackground read that state and
 * stamp LAST_ACTIVE_MILLIS, which the next foreground check uses as its reference time.
 * setPasscode stores or removes the passcode and adds or removes this object from the BoundedPool
 * tracker's listener list.
 */
package ih;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import pool.BoundedPool;

import pinlock.PinLockBaseActivity;

import java.util.ArrayList;
import java.util.HashSet;

import lifecycle.ActivityLifecycleListener;

import valnonix.apps.vd.application.MyApplication;

public final class PasscodeLockManager implements ActivityLifecycleListener {
    public static PasscodeLockManager instance;
    public MyApplication app;

    /**
     * Challenge type of the visible lock activity; it is reset to 4 whenever no lock activity is
     * showing.
     */
    public int secureActivityMode;

    public Class lockActivityClass;
    public Class currentActivityClass;
    public Class lastPlainActivityClass;
    public BoundedPool passcodeStore;

    /**
     * Fully qualified class names of activities that neither trigger the timeout lock nor update
     * the activity timestamp.
     */
    public HashSet excludedActivityNames;
    public SharedPreferences prefs;

    public boolean inSecureActivity;

    @Override
    public final void onForeground() {
        // Either flag forces the lock screen at once and skips the timeout check.
        boolean activeLock = prefs.getBoolean("PIN_CHALLENGE_CANCELLED_PREFERENCE_KEY", false)
                || prefs.getBoolean("PIN_VERIFY_PIN_ON_START_PREFERENCE_KEY", false);
        if (activeLock) {
            showLockScreen();
            return;
        }
        // The timeout check is skipped while a lock activity of a type other than 4 is visible,
        // when the last ordinary activity is excluded, or when no passcode is stored.
        if ((!inSecureActivity || secureActivityMode != 4) && !isExcludedActivity(lastPlainActivityClass)
                && prefs.contains("PASSCODE")) {
            long lastActiveTime = prefs.getLong("LAST_ACTIVE_MILLIS", 0L);
            long currentTime = System.currentTimeMillis();
            // With the default 10000 ms, last activity at 1000 and now at 12000 gives a gap of
            // 11000, which exceeds the timeout and locks.
            long timeout = prefs.getLong("TIMEOUT_MILLIS_PREFERENCE_KEY", 10000L);
            // Lock when no activity was recorded yet or the app stayed away longer than the timeout
            if (lastActiveTime <= 0 || (currentTime - lastActiveTime) > timeout) {
                showLockScreen();
                return;
            }
        }
        // Only reached when no lock was shown, so the reference time is refreshed for the next
        // check.
        if (!inSecureActivity && !isExcludedActivity(lastPlainActivityClass)) {
            prefs.edit()
                    .putLong("LAST_ACTIVE_MILLIS", System.currentTimeMillis())
                    .apply();
        }
    }

    @Override
    public final void onBackground() {
        // Going to the background from a lock activity leaves the earlier timestamp in place.
        if (currentActivityClass != null && PinLockBaseActivity.class.isAssignableFrom(currentActivityClass)) {
            return;
        }
        if (inSecureActivity || isExcludedActivity(lastPlainActivityClass)) {
            return;
        }
        prefs.edit()
                .putLong("LAST_ACTIVE_MILLIS", System.currentTimeMillis())
                .apply();
    }

    private void showLockScreen() {
        Intent intent = new Intent(app, lockActivityClass);
        // Type 4 is the value onForeground compares secureActivityMode against. NEW_TASK is
        // required because the intent is started from the application context rather than an
        // activity.
        intent.putExtra("type", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivityClass = activity.getClass();
        if (activity instanceof PinLockBaseActivity) {
            inSecureActivity = true;
            PinLockBaseActivity lockActivity = (PinLockBaseActivity) activity;
            secureActivityMode = lockActivity.challengeType;
        } else {
            inSecureActivity = false;
            secureActivityMode = 4;
            // Only ordinary activities update this, so exclusion checks refer to the screen behind
            // any lock activity.
            lastPlainActivityClass = activity.getClass();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity instanceof PinLockBaseActivity) {
            inSecureActivity = false;
            secureActivityMode = 4;
        }
    }

    public final boolean isExcludedActivity(Class activityClass) {
        if (activityClass != null) {
            String className = activityClass.getName();
            return excludedActivityNames.contains(className);
        }
        return false;
    }

    /**
     * Null clears the passcode and detaches this manager from the tracker. Otherwise the passcode
     * is saved and the manager is registered, with a check that prevents adding it twice.
     */
    public final void setPasscode(String passcode) {
        if (passcode == null) {
            prefs.edit().remove("PASSCODE").apply();
            BoundedPool.tracker.listeners.remove(this);
        } else {
            prefs.edit().putString("PASSCODE", passcode).apply();
            ArrayList listeners = BoundedPool.tracker.listeners;
            if (!listeners.contains(this)) {
                listeners.add(this);
            }
        }
    }
}
