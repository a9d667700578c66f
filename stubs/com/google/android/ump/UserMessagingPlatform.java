// Stand-in for Google's User Messaging Platform entry point. There is no consent server: the
// consent information needs no form and never allows ads, an update always succeeds, and every
// form (consent or privacy options) closes at once with no error. All callbacks arrive on the
// main thread, posted through a Handler as the real platform delivers them.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static LocalConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    /** The one consent information of the process, as in the real platform. */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new LocalConsentInformation();
        }
        return consentInformation;
    }

    /** Hands a form to onConsentFormLoadSuccessListener; loading never fails here. */
    public static void loadConsentForm(Context context,
            OnConsentFormLoadSuccessListener onConsentFormLoadSuccessListener,
            OnConsentFormLoadFailureListener onConsentFormLoadFailureListener) {
        MAIN.post(() -> onConsentFormLoadSuccessListener.onConsentFormLoadSuccess(new ClosedForm()));
    }

    /** No form is required, so the listener is told at once that nothing was shown. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        MAIN.post(() -> onConsentFormDismissedListener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {
        MAIN.post(() -> onConsentFormDismissedListener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    /** A form with nothing to ask: showing it dismisses it with no error. */
    static final class ClosedForm implements ConsentForm {
        @Override
        public void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener) {
            MAIN.post(() -> onConsentFormDismissedListener.onConsentFormDismissed(null));
        }
    }

    /**
     * Consent state that an update fills in: before the first update everything is UNKNOWN;
     * after it the status is NOT_REQUIRED, with no form and no privacy options. Ads are never
     * allowed either way.
     */
    static final class LocalConsentInformation implements ConsentInformation {

        private boolean updated;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
            MAIN.post(() -> {
                synchronized (this) {
                    updated = true;
                }
                onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public synchronized int getConsentStatus() {
            return updated ? ConsentStatus.NOT_REQUIRED : ConsentStatus.UNKNOWN;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public boolean canRequestAds() {
            return false;
        }

        @Override
        public synchronized PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return updated ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
        }

        @Override
        public synchronized void reset() {
            updated = false;
        }
    }
}
