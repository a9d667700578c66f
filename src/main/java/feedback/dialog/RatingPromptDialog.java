/*
 * Dialog builder for the rating prompt, bound to its activity, with wasShown starting false. At
 * construction it sets a GoProDismissListener, given this builder and code 1, as the dismiss
 * listener on its params.
 */
package feedback.dialog;

import android.app.Activity;

import app.dialog3.DismissHandler;
import app.gopro.GoProDismissListener;
import dialogs.DialogBuilder;

public final class RatingPromptDialog extends DialogBuilder {
    public DismissHandler rateDialog;
    public final Activity activity;

    public boolean wasShown;

    public RatingPromptDialog(Activity activity) {
        super(activity);

        wasShown = false;
        this.activity = activity;

        GoProDismissListener listener = new GoProDismissListener(this, 1);
        params.onDismissListener = listener;
    }
}
