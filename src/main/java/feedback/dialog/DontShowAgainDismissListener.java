/*
 * Bridges a dialog dismissal to a DontShowAgainCallback by reporting the checkbox state. The box
 * is read when the dismissal happens rather than when the dialog is built, so the callback sees
 * the user's last toggle.
 */
package feedback.dialog;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class DontShowAgainDismissListener implements DialogInterface.OnDismissListener {
    public final DontShowAgainCallback callback;
    public final CheckBox checkBox;

    public DontShowAgainDismissListener(DontShowAgainCallback cb, CheckBox check) {
        this.callback = cb;
        this.checkBox = check;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Read on each dismissal, so whichever way the dialog closes, the callback gets the box's
        // current state.
        boolean value = checkBox.isChecked();
        callback.onDismissed(value);
    }
}
