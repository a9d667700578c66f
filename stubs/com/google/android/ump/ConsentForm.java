// Stand-in for Google's User Messaging Platform ConsentForm: a loaded consent form. The stand-in
// form has nothing to ask, so show() closes it at once and reports the dismissal with no error.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed normally. */
        void onConsentFormDismissed(FormError formError);
    }
}
