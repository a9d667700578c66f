/*
 * Receives the three outcomes of consent calls from the User Messaging Platform and writes them
 * into the shared ConsentManager. A failure logs the form error and clears the related field. A
 * loaded form is stored and then shown for queued requests, and closing it reaches
 * ConsentDismissListener.
 */
package app.consent;

import androidx.fragment.app.FragmentActivity;

import app.main.StartupManager;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;

public final class ConsentCallbacks implements ConsentInformation.OnConsentInfoUpdateFailureListener,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public final ConsentManager manager;

    public ConsentCallbacks(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        ConsentManager.logFormError(formError, "loadConsentForm");
        // A failed load leaves no form, so there is nothing to show until a later load succeeds.
        manager.consentForm = null;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // The form is stored first, and the loop reads it back through the singleton. After it is
        // shown once it becomes null, so later queued requests are only removed, not shown.
        manager.consentForm = consentForm;

        // Iterate over a copy: served requests are removed from the list.
        for (ConsentRequest request : new ArrayList<>(manager.pendingRequests)) {
            // Every queued request must be a StartupManager; any other ConsentRequest makes this
            // cast throw ClassCastException.
            StartupManager startupManager = (StartupManager) request;
            ConsentManager consentManager = ConsentManager.getInstance();
            FragmentActivity activity = startupManager.host.getDialogActivity();
            ConsentForm form = consentManager.consentForm;
            if (form != null) {
                // Closing the form is reported to ConsentDismissListener, which hands off to
                // ConsentManager.onFormDismissed.
                form.show(activity, new ConsentDismissListener(consentManager));
                // A loaded form can be shown only once.
                consentManager.consentForm = null;
            }
            ConsentManager.getInstance().pendingRequests.remove(startupManager);
        }
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        ConsentManager.logFormError(formError, "requestConsentInfoUpdate");
        // A failed update leaves no consent information stored on the manager.
        manager.consentInformation = null;
    }
}
