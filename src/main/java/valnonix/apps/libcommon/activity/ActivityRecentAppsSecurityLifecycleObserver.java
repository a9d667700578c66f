/*
 * Keeps an activity's recent-apps entry and screen capture in line with the app's settings. On
 * each resume it sets the task description to an opaque colour taken from the theme. It then adds
 * or clears FLAG_SECURE from the pin-lock preference and registers itself for preference changes.
 * Later changes to the pinLockEnable key apply the same flag logic while the activity lives, until
 * onDestroy unregisters the listener. The listener is attached to App.preferences, while the value
 * is read from PinLockDefaults.preferences, so only changes reported through App.preferences
 * trigger an update.
 */
package valnonix.apps.libcommon.activity;

import app.App;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.appcompat.app.AppCompatActivity;

import pinlock.PinLockDefaults;

import valnonix.apps.vd.R;

public class ActivityRecentAppsSecurityLifecycleObserver implements DefaultLifecycleObserver, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Activity whose window flags and task description this observer changes.
     */
    public final AppCompatActivity activity;

    public ActivityRecentAppsSecurityLifecycleObserver(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        final int heavyPrimaryColor = getRecentAppsHeaderColor(activity);
        // Rebuilding the colour from its channels sets alpha to 255, so the task description gets
        // an opaque colour; for example 0x80336699 becomes 0xFF336699.
        final int primaryColor = Color.rgb(
                Color.red(heavyPrimaryColor),
                Color.green(heavyPrimaryColor),
                Color.blue(heavyPrimaryColor)
        );
        // No label or icon is given, only the header colour.
        final ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, primaryColor);
        activity.setTaskDescription(taskDescription);

        boolean isPinLockWasEnabled = PinLockDefaults.preferences.getBooleanPref("pinLockEnable", PinLockDefaults.defaultEnabled);
        // FLAG_SECURE keeps the window's content out of screenshots and the recent-apps thumbnail
        // while pin lock is on.
        if (isPinLockWasEnabled) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // This runs on every resume but is undone only in onDestroy, so the listener stays
        // registered while the activity is paused or stopped.
        App.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        App.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    private static int getRecentAppsHeaderColor(Activity activity) {
        // Used only when none of the three theme attributes resolves: white in light mode, black
        // for night mode or an undefined mode.
        final int defaultColor = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_NO
                ?
                0xFFFFFFFF
                :
                0xFF000000;
        final TypedValue typedValue = new TypedValue();
        // Tries libCommonRecentAppsPrimaryColor, then libCommonToolbarColor, then colorPrimary,
        // and takes the first that resolves; typedValue.data is used unconverted, so the attribute
        // is expected to hold a colour.
        return activity.getTheme().resolveAttribute(R.attr.libCommonRecentAppsPrimaryColor, typedValue, true) ?
                typedValue.data
                :
                activity.getTheme().resolveAttribute(R.attr.libCommonToolbarColor, typedValue, true) ?
                        typedValue.data
                        :
                        (activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true) ? typedValue.data : defaultColor);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key can be null, for example when preferences are cleared, and such calls are
        // ignored.
        if (key != null && key.equals("pinLockEnable")) {
            boolean isPinLockWasEnabled = PinLockDefaults.preferences.getBooleanPref("pinLockEnable", PinLockDefaults.defaultEnabled);
            if (isPinLockWasEnabled) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * The remaining lifecycle callbacks are intentionally empty; only resume and destroy affect
     * the window.
     */
    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
