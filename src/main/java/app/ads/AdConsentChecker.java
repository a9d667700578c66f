package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.ump.UserMessagingPlatform;

/**
 * Reads the ad consent: the consent platform must allow ad requests, and the choice the consent
 * form stored in the app's default preferences under the IAB TCF keys must allow them where GDPR
 * applies (consent to purpose 1, storing and accessing information on the device).
 */
public final class AdConsentChecker {

    public final Context context;

    public AdConsentChecker(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Whether GDPR applies to this user, so the consent choice has to be asked for. */
    public boolean isRequired() {
        return preferences().getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /**
     * Whether ads may be requested: the consent platform allows it and, where consent is
     * required, purpose 1 was consented to.
     */
    public boolean isAllowed() {
        if (!UserMessagingPlatform.getConsentInformation(context).canRequestAds()) {
            return false;
        }
        if (!isRequired()) {
            return true;
        }
        String purposes = preferences().getString("IABTCF_PurposeConsents", "");
        return purposes.length() > 0 && purposes.charAt(0) == '1';
    }
}
