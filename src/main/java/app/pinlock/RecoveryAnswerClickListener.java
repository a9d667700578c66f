/*
 * Handles the positive button of the PIN recovery dialog. It compares the typed answer with the
 * stored recovery answer. On a match it may open the PIN entry screen and then dismisses the
 * dialog; on a mismatch it shows an error on the input layout and keeps the dialog open.
 */
package app.pinlock;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import actions.ActionRunner;
import app.core.AbstractEncoder;
import pro.ProStatus;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.PinEnterActivity;

public final class RecoveryAnswerClickListener implements View.OnClickListener {
	public final EditText answerField;
	public final TextInputLayout layout;
	public final PinEnterActivity activity;
	public final ActionRunner pinState;
	public final DialogInterface dialog;
	
	public RecoveryAnswerClickListener(EditText answerField, TextInputLayout layout, PinEnterActivity activity, ActionRunner pinState1, DialogInterface dialog) {
		this.answerField = answerField;
		this.layout = layout;
		this.activity = activity;
		pinState = pinState1;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// A null result ends the click with no further action.
		final String answerInput = AbstractEncoder.getTextOrSetError(answerField, layout, R.string.pinLockPasswordRecoveryDialogNoAnswerErrorMsg);
		if (answerInput != null) {
			// The match is exact and case-sensitive through String.equals, with no trimming of the
			// input.
			if (PinLockSettingsHolder.settings.getStringPref("pinLockRecoveryQuestionAnswer", "").equals(answerInput)) {
				ActionRunner pinState = this.pinState;
				// The activity to start from is taken from pinState.target. The activity field is
				// only used for the error text.
				PinEnterActivity activity = (PinEnterActivity) pinState.target;
				ProStatus.getInstance();
				// The PIN entry screen opens only when ProStatus reports a lock manager. After a
				// correct answer the dialog is dismissed either way.
				if (ProStatus.isLockManagerSet()) activity.startActivity(PinEnterActivity.createIntent(activity, 0));
				dialog.dismiss();
			} else {
				// The error is attached to the layout, so the user can edit the answer and press
				// the button again.
				layout.setError(activity.getString(R.string.pinLockPasswordRecoveryDialogBadAnswerErrorMsg));
			}
		}
	}
}
