/*
 * Routes the settings screen's preference callbacks by actionId: one handler class serves several
 * preferences, and the id given at construction decides both what a value change does and what a
 * click opens. Change handling only tells id 3 apart from all others. Click handling has cases 0,
 * 1, 2, 4, 6, 8 and 9, and every other id opens the feedback screen. All Android work goes through
 * owner, the hosting settings fragment.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d_2;
import com.vungle.ads.internal.presenter.f_2;

import app.consent.ConsentManager;

import app.list.RecyclerViewProvider;

import analytics.Analytics;

import app.App;

import app.actions.Checker;

import feedback.dialog.FeedbackDialogs;

import prefs.PreferenceChangeHandler;
import prefs.PreferenceListener;

import java.io.Serializable;

import pro.ProStatus;

import app.settings.AppSettings;

import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsActivity;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.FeedBackActivity;
import valnonix.apps.vd.activity.PinEnterActivity;
import valnonix.apps.vd.activity.SettingsActivity;

import app.util3.CommonUtils;

public final class SettingsActionHandler implements PreferenceChangeHandler, PreferenceListener, RecyclerViewProvider {

    public final int actionId;
    public final SettingsActivity.SettingsFragment owner;

    public SettingsActionHandler(SettingsActivity.SettingsFragment owner, int settingKey) {
        actionId = settingKey;
        this.owner = owner;
    }

    /**
     * Fixes actionId at 7 and does not keep consentManager; with id 7 a change shows the
     * personalized-ads dialog and a click falls to the feedback default.
     */
    public SettingsActionHandler(SettingsActivity.SettingsFragment owner, ConsentManager consentManager) {
        actionId = 7;
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object serializable) {
        switch (actionId) {
            case 3:
                owner.getClass();

                // Shows the readable entry for the chosen value as the summary; value must be one
                // of the list's entry values because the index is used directly. Returning true
                // lets the new value be saved.
                ListPreference listPreference = (ListPreference) preference;
                String value = (String) serializable;
                int index = listPreference.findIndexOfValue(value);
                listPreference.setSummary(listPreference.getEntries()[index]);
                return true;

            default:

                // Any id other than 3 rejects the change: the dialog explains personalized ads,
                // and returning false keeps the stored value as it was.
                FeedbackDialogs.createOkDialog(
                        owner.requireActivity(),
                        R.string.userConsentSettingsPersonalizeAdsDialogTitle,
                        R.string.userConsentSettingsPersonalizeAdsDialogSummary
                ).show();
                return false;
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return owner.getListView();
    }

    @Override
    public void onPreferenceClicked(Preference preference) {
        final SettingsActivity.SettingsFragment fragment = owner;
        switch (actionId) {
            case 0:

                // Opens the system notification settings page for this app's package.
                Context context = fragment.requireContext();

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                context.startActivity(intent);
                return;
            case 1:

                fragment.getClass();
                // Unless the user chose not to see it again, the migration info dialog appears
                // first, with an f_2 built from the fragment and 3; otherwise the directory picker
                // opens at once.
                boolean hideWarning = AppSettings.preferences.getBooleanPref("dontShowMigrationInfoDialog", false);

                if (!hideWarning) {
                    App.createInfoDialog(
                            fragment.requireContext(),
                            R.string.migrationInfoDialogTitleImport,
                            new f_2(fragment, 3)
                    ).show();

                } else {
                    fragment.openDirectoryPicker();
                }


                return;
            case 2:

                context = fragment.requireActivity();

                Intent downloadDirectoryIntent = PinEnterActivity.createIntent(context, 2);
                context.startActivity(downloadDirectoryIntent);
                return;
            case 4:

                context = fragment.requireContext();

                // Passes an empty CURRENT_PAGE_URL_PARAM to the ad-block settings screen.
                Intent adBlockIntent = new Intent(context, AdBlockSettingsActivity.class);

                Bundle extras = new Bundle();
                extras.putString("CURRENT_PAGE_URL_PARAM", "");

                adBlockIntent.putExtras(extras);
                context.startActivity(adBlockIntent);
                return;
            case 6:


                Context appContext = fragment.requireContext();

                Checker.openProVersionPage(appContext);

                // Logs the click after the pro page has been opened.
                Analytics.logEvent("in_house_settings", "video_downloader_pro");
                return;
            case 8:

                context = fragment.requireContext();
                String url = "https://policy.example/policy/privacy_policy_vd.html";
                // Tries Chrome first, then any app that can view the link; only when both attempts
                // fail is webBrowserNotFound passed to d_2.B0.
                if (!CommonUtils.tryStartViewIntent(context, url, "com.android.chrome")
                        && !CommonUtils.tryStartViewIntent(context, url, null)) {
                    d_2.B0(context, R.string.webBrowserNotFound);
                }
                return;
            case 9:

                ComponentActivity activity = fragment.requireActivity();

                ProStatus.getInstance().getClass();

                // The PIN screen opens only when a lock manager is set; otherwise the click does
                // nothing. Request code 1002 identifies its result in the activity.
                if (ProStatus.isLockManagerSet()) {
                    Intent enterPinIntent = PinEnterActivity.createIntent(activity, 4);
                    activity.startActivityForResult(enterPinIntent, 1002);

                }
                return;
            default:


                context = fragment.requireContext();
                // Forwards the URL from the hosting activity's intent to the feedback screen, but
                // only when it is non-empty.
                String currentPageUrl = fragment.requireActivity().getIntent().getStringExtra("current_page_url");

                intent = new Intent(context, FeedBackActivity.class);
                if (CommonUtils.isNotEmpty(currentPageUrl)) {
                    intent.putExtra("current_page_url", currentPageUrl);
                }
                context.startActivity(intent);
                return;
        }
    }
}
