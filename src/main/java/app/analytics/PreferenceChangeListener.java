/*
 * Refreshes analytics state when consent changes: a change to the accepted policy version or the
 * statistics-consent key reinitializes Analytics.tracker and resets Analytics.errorReporter, while
 * other keys and a null key are ignored.
 */
package app.analytics;

import android.content.SharedPreferences;

import app.analytics2.Analytics;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null || !(key.equals("currentAcceptedPolicyVersion") || key.equals("userConsentSettingsAllowStatistics"))) {
            return;
        }
        Analytics.tracker.initialize();
        Analytics.errorReporter.reset();
    }
}
