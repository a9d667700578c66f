/*
 * Handles taps on the download-directory setting. While the download repository holds any entry,
 * it shows an OK error dialog and changes nothing. Otherwise it stores a new ContextProvider on
 * the fragment, with the tapped preference as its source, and passes it with the host activity and
 * the app component to j_2, whose n() is then called.
 */
package valnonix.apps.vd.activity;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.bumptech.glide.j_2;

import app.ui2.ContextProvider;
import feedback.dialog.FeedbackDialogs;
import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

public final class DownloadDirectoryClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.SettingsFragment fContext;

    public DownloadDirectoryClickListener(final SettingsActivity.SettingsFragment context) {
        fContext = context;
    }

    @Override
    public final boolean onPreferenceClick(@NonNull Preference preference) {
        SettingsActivity.SettingsFragment context = fContext;
        boolean hasActiveDownloads = SettingsActivity.SettingsFragment.hasActiveDownloads(context);
        if(hasActiveDownloads) {
            Context context2 = preference.getContext();
            FeedbackDialogs.createOkDialog(context2, R.string.errorDialogTitle, R.string.cantChangeStorageDialogSummary).show();
        } else {
            ContextProvider cb = new ContextProvider(context.permissionHelper);
            cb.source = preference;
            // Kept on the fragment so the fragment's onRequestPermissionsResult can release this
            // callback's holder once permission request 501 is granted.
            context.pendingDirectoryCallback = cb;
            new j_2(context.requireActivity(), MyApplication.getInstance().getAppComponent(),
                    context.pendingDirectoryCallback, true, 9).n();
        }
        // Returning true marks the click as handled in both branches.
        return true;
    }
}
