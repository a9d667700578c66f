/*
 * Runs when the PIN recovery dialog is shown and wires its positive button to a
 * RecoveryAnswerClickListener. That listener checks the typed answer against the stored one. The
 * wiring has to wait for onShow because the dialog's buttons only exist once it is shown.
 */
package app.pinlock;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import actions.ActionRunner;
import androidx.appcompat.app.AlertDialog;

import valnonix.apps.vd.activity.PinEnterActivity;

public final class PinDialogShowListener implements DialogInterface.OnShowListener {
	public final AlertDialog dialog;
	public final EditText answerField;
	public final TextInputLayout layout;
	public final PinEnterActivity activity;
	public final ActionRunner pinState;
	
	public PinDialogShowListener(AlertDialog dialog, EditText answerField, TextInputLayout layout, PinEnterActivity activity, ActionRunner stateRef) {
		this.dialog = dialog;
		this.answerField = answerField;
		this.layout = layout;
		this.activity = activity;
		pinState = stateRef;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		// Setting the listener on the button itself replaces the dialog's default click handling,
		// so a wrong answer leaves the dialog open. The shown DialogInterface is passed on so the
		// listener can dismiss it after a correct answer.
		this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new RecoveryAnswerClickListener(this.answerField, this.layout, activity, pinState, dialog));
	}
}
