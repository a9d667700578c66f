package app.views;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog and the views inside it that its owner updates later: the convert progress dialog
 * (file name, indeterminate text, progress ring), the downloads sheet and the navigation history
 * dialog (its list adapter).
 */
public final class DialogViews {
    public Dialog dialog;
    public View filename;
    public View indeterminate;
    public View progress;
    public Object adapter;
}
