/*
 * Logs any error from closing the privacy options form under the name showPrivacyOptionsForm and
 * does nothing else.
 */
package app.consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class PrivacyOptionsDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ConsentManager.logFormError(formError, "showPrivacyOptionsForm");
    }
}
