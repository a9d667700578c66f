package f9;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted view tasks by kind; 3 opens the soft keyboard for the view (posted after focusing it, so
 * the window has focus when it runs).
 */
public final class b0_2 implements Runnable {

    public final int kind;
    public final View view;

    public b0_2(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
