package c2;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.consent.ConsentCallbacks;
import app.consent.ConsentManager;

/**
 * Consent-info listeners of the app by kind; 8 (MasterActivity's update) loads the consent form
 * when one is available, with ConsentCallbacks receiving it, and otherwise ends the consent step
 * at once.
 */
public final class b_2 implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final int kind;
    public final ConsentManager manager;
    public final Activity activity;

    public b_2(int kind, ConsentManager manager, Activity activity) {
        this.kind = kind;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (manager.consentInformation != null && manager.consentInformation.isConsentFormAvailable()) {
            ConsentCallbacks callbacks = new ConsentCallbacks(manager);
            UserMessagingPlatform.loadConsentForm(activity, callbacks, callbacks);
        } else {
            manager.onFormDismissed(null, "requestConsentInfoUpdate");
        }
    }
}
