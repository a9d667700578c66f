package app.listeners;

import android.content.DialogInterface;

/**
 * The first listener of a dialog button whose real handler is set when the dialog shows (kind 1:
 * the create-folder button, replaced by DialogShowListener so a bad name keeps the dialog open).
 * Until then a click just closes the dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
