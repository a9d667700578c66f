package prefs;

import androidx.preference.Preference;

/**
 * Checks a new preference value before it is stored (AndroidX's change listener: true stores it).
 */
public interface PreferenceChangeHandler extends Preference.OnPreferenceChangeListener {
}
