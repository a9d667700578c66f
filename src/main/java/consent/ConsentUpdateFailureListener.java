package consent;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.consent.ConsentManager;

/**
 * Told when the consent information could not be updated: the consent step ends as after a
 * dismissed form, with the error logged.
 */
public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final ConsentManager manager;

    public ConsentUpdateFailureListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        manager.onFormDismissed(error, "requestConsentInfoUpdate");
    }
}
