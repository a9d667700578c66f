package app.actions;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A view action posted for later. Kind 1 opens the soft keyboard for the view, which has just
 * been given focus (ContextUtils.scheduleViewAction).
 */
public class DelayedViewAction implements Runnable {
    public final int kind;
    public final View view;

    public DelayedViewAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        if (kind == 1) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
