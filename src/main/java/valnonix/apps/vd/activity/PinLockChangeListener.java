/*
 * Vetoes the pin-lock toggle while the download repository holds any entry: it shows an OK error
 * dialog and returns false, so the preference keeps its old value. With no entries it returns true
 * and the new value is saved.
 */
package valnonix.apps.vd.activity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import feedback.dialog.FeedbackDialogs;
import valnonix.apps.vd.R;

public final class PinLockChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.SettingsFragment fContext;

    public PinLockChangeListener(final SettingsActivity.SettingsFragment context) {
        fContext = context;
    }

    @Override
    public final boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        SettingsActivity.SettingsFragment context = fContext;
        boolean hasActiveDownloads = SettingsActivity.SettingsFragment.hasActiveDownloads(context);
        if(hasActiveDownloads) {
            Context context2 = preference.getContext();
            FeedbackDialogs.createOkDialog(context2, R.string.errorDialogTitle, R.string.cantChangePinSettingsDialogSummary).show();
            return false;
        } else {
            return true;
        }
    }
}
