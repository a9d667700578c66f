package dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import alert.DialogParams;

/**
 * The app's alert dialog builder: Material's builder plus the params callers set directly
 * (message, icon, list adapter, dismiss listener, cancelable). create() applies them and keeps the
 * dialog it built in host.
 */
public class DialogBuilder extends MaterialAlertDialogBuilder {
    public final DialogParams params;

    /** The dialog the last create() built; null before that. */
    public AlertDialog host;

    public DialogBuilder(Context context) {
        super(context);
        this.params = new DialogParams(getContext());
    }

    @Override
    public AlertDialog create() {
        DialogParams p = this.params;
        if (p.message != null) {
            setMessage(p.message);
        }
        if (p.icon != null) {
            setIcon(p.icon);
        }
        if (p.adapter != null) {
            setAdapter(p.adapter, p.itemClickListener);
        }
        if (p.onDismissListener != null) {
            setOnDismissListener(p.onDismissListener);
        }
        setCancelable(p.cancelable);
        this.host = super.create();
        return this.host;
    }
}
