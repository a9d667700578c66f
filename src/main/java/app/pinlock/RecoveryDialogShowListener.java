/*
 * When the dialog is shown, replaces its positive-button handling with a DialogClickListener built
 * from the answer field, the layout and the shown dialog. The mode decides how the extra object is
 * passed and which listener kind is used.
 */
package app.pinlock;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import actions.ActionRunner;
import androidx.appcompat.app.AlertDialog;
import app.dialog2.DialogClickListener;

public final class RecoveryDialogShowListener implements DialogInterface.OnShowListener {
	public final AlertDialog dialog;
	public final EditText answerField;
	public final TextInputLayout layout;
	public final Object extra;
	/**
	 * 0 means extra is a Spinner and the listener kind is 1. Any other value means extra is an
	 * ActionRunner and the kind is 3. If extra has the wrong type, the cast fails when the dialog
	 * shows.
	 */
	public final int mode;
	
	public RecoveryDialogShowListener(AlertDialog dialog, EditText answerField, TextInputLayout layout, Object extra, int mode) {
		this.mode = mode;
		this.dialog = dialog;
		this.answerField = answerField;
		this.layout = layout;
		this.extra = extra;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		if (mode == 0) {
			this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
					new DialogClickListener(this.answerField, this.layout, (Spinner) extra, dialog, 1));
			return;
		}
		// 1
		this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new DialogClickListener(this.answerField, this.layout, (ActionRunner) extra, dialog, 3));
	}
}
