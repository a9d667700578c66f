package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/**
 * The parts of an alert dialog that callers fill in directly before DialogBuilder.create() builds
 * it. A part left null (or cancelable left true) keeps the builder's own setting.
 */
public final class DialogParams {
    /** The builder's themed context, for resolving the texts put here. */
    public final Context context;
    public CharSequence message;
    public Drawable icon;
    /** A list shown as the dialog's content; itemClickListener gets the clicked position. */
    public ListAdapter adapter;
    public DialogInterface.OnClickListener itemClickListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public boolean cancelable = true;

    public DialogParams(Context context) {
        this.context = context;
    }
}
