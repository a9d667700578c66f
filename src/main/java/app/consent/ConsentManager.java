/*
 * Holds the app-wide consent state: the consent information and form from the User Messaging
 * Platform, plus lists of pending requests, waiters and settings listeners. getInstance lazily
 * builds one shared instance, so every callback reads and writes the same lists. Form errors
 * become analytics events. isAdsAllowed combines a stored preference with AdConsentChecker.
 * onFormDismissed starts the ad manager for waiting work and refreshes each settings screen.
 */
package app.consent;

import android.os.Bundle;

import app.ads.AdConsentChecker;
import ads3.AdManager;
import app.analytics2.Analytics;
import app.core.BackgroundRunner;
import app.settings.AppSettings;
import app.tasks2.ActionRunnable;
import app.util3.CommonUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.ArrayList;

import valnonix.apps.vd.activity.SettingsActivity;
import valnonix.apps.vd.application.MyApplication;

public final class ConsentManager {

    public static ConsentManager instance;

    public ConsentInformation consentInformation;
    public ConsentForm consentForm;
    public AdConsentChecker adConsentChecker;

    public boolean loadAttempted;
    public ArrayList<ConsentRequest> pendingRequests;
    public ArrayList<ConsentWaiter> pendingWaiters;
    public ArrayList<PrivacySettingsListener> settingsListeners;

    /**
     * The first call builds the three lists with capacity 4 and an AdConsentChecker bound to the
     * application; later calls return that same object.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            ConsentManager manager = new ConsentManager();
            manager.loadAttempted = false;
            manager.pendingRequests = new ArrayList<>(4);
            manager.pendingWaiters = new ArrayList<>(4);
            manager.settingsListeners = new ArrayList<>(4);
            manager.adConsentChecker = new AdConsentChecker(MyApplication.getInstance());
            instance = manager;
        }
        return instance;
    }

    /**
     * Does nothing for a null error or when analytics tracking is off. Otherwise it logs one
     * "error" event with the error code, adding the name and message only when they are non-empty.
     */
    public static void logFormError(FormError formError, String errorName) {
        if (formError != null) {
            int errorCode = formError.getErrorCode();
            String errorMessage = formError.getMessage();
            if (Analytics.tracker.isEnabled()) {
                Bundle params = new Bundle();
                params.putInt("error_code", errorCode);
                if (CommonUtils.isNotEmpty(errorName)) {
                    params.putString("error_name", errorName);
                }
                if (CommonUtils.isNotEmpty(errorMessage)) {
                    params.putString("error_message", errorMessage);
                }
                if (CommonUtils.isNotEmpty("")) {
                    params.putString("error_location", "");
                }
                Analytics.logEvent(params, "error");
            }
        }
    }

    public final boolean isAdsAllowed() {
        // The preference userConsentSettingsPersonalizeAds falls back to
        // AppSettings.userConsentPersonalizeAds when unset.
        boolean personalizeAdsDefault = AppSettings.userConsentPersonalizeAds;
        // A true preference value forces false; only when it is false does AdConsentChecker
        // decide.
        if (AppSettings.preferences.getBooleanPref("userConsentSettingsPersonalizeAds", personalizeAdsDefault)) {
            return false;
        } else {
            return adConsentChecker.isAllowed();
        }
    }

    /**
     * Runs when the consent form closes. It logs any error, marks the load as attempted and drops
     * the form reference before serving waiters and listeners.
     */
    public final void onFormDismissed(FormError formError, String errorName) {
        logFormError(formError, errorName);
        loadAttempted = true;
        consentForm = null;

        // Iterate over a copy: served waiters are removed from the list.
        for (ConsentWaiter waiter : new ArrayList<>(pendingWaiters)) {
            // Only the first waiter finds the ad manager disabled: it posts action 29 to
            // BackgroundRunner and sets enabled, so later waiters are just removed.
            AdManager adsInitializer = AdManager.getInstance();
            if (!adsInitializer.enabled) {
                BackgroundRunner.post(new ActionRunnable(adsInitializer, 29));
                adsInitializer.enabled = true;
            }
            getInstance().pendingWaiters.remove(waiter);
        }

        for (PrivacySettingsListener listener : settingsListeners) {
            // Each matching status refreshes the fragment the same way. Every listener must be a
            // SettingsActivity.SettingsFragment for the cast to succeed.
            switch (consentInformation.getPrivacyOptionsRequirementStatus()) {
                case UNKNOWN:
                case NOT_REQUIRED: {
                    ((SettingsActivity.SettingsFragment) listener).updateConsentPreference();
                    break;
                }
                case REQUIRED: {
                    ((SettingsActivity.SettingsFragment) listener).updateConsentPreference();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
