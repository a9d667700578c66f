package app.folder;

import android.content.DialogInterface;

/**
 * The cancel button of a file dialog (kind 0: the create-folder dialog, target its
 * FileListEvent): cancels the dialog, leaving the folder list as it was.
 */
public final class CancelClickHandler implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public CancelClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
