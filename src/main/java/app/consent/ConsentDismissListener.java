/*
 * Forwards a consent form's dismissal, with any error, to ConsentManager.onFormDismissed, which
 * logs it under the name consentForm.dismissListener and releases waiting work.
 */
package app.consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentManager manager;

    public ConsentDismissListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        manager.onFormDismissed(formError, "consentForm.dismissListener");
    }
}
