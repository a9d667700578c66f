package defaults;

import android.os.Handler;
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
        // Inflating the screens makes preference groups, which need a Looper: a call from a
        // background thread (StartupRunnable 0) hands the work to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(PreferenceDefaults::apply);
            return;
        }
        MyApplication context = MyApplication.getInstance();
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
        PreferenceManager.setDefaultValues(context, R.xml.settings_adblock, true);
    }
}
