package app.consent;

/**
 * A screen in ConsentManager.settingsListeners that updates its privacy-options entry after a
 * consent form closes (SettingsActivity.SettingsFragment).
 */
public interface PrivacySettingsListener {
}
