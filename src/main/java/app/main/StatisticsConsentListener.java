/*
 * Mirrors a toggle's checked state into the statistics consent preference on every change, storing
 * true when checked.
 */
package app.main;

import android.widget.CompoundButton;

import app.settings.AppSettings;

public final class StatisticsConsentListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton pref, boolean isChecked) {
        AppSettings.preferences.putBooleanPref("userConsentSettingsAllowStatistics", isChecked);
    }

}
