package defaults;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

/**
 * Writes the default value of every setting of the settings screens that has no stored value
 * yet, so code reading the preferences directly finds them. Values the user set stay; after
 * the first run this only checks a flag.
 */
public final class PreferenceDefaults {

    private PreferenceDefaults() {
    }

    public static void apply() {
        // Inflating the screens makes preference groups, whose handler needs a Looper. The
        // defaults are written on the calling thread (StartupRunnable 0's, at the app's start),
        // before the launcher's listeners can take them for a change; nothing is posted to it.
        if (Looper.myLooper() == null) Looper.prepare();
        MyApplication context = MyApplication.getInstance();
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
        PreferenceManager.setDefaultValues(context, R.xml.settings_adblock, true);
    }
}
