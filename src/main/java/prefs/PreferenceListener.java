package prefs;

import androidx.preference.Preference;

/**
 * A preference click listener whose action always consumes the click: onPreferenceClicked runs
 * the action, and AndroidX is told the click was handled.
 */
public interface PreferenceListener extends Preference.OnPreferenceClickListener {

    void onPreferenceClicked(Preference preference);

    @Override
    default boolean onPreferenceClick(Preference preference) {
        onPreferenceClicked(preference);
        return true;
    }
}
