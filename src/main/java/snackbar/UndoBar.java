package snackbar;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * The bar offering to undo a deletion: a Material Snackbar with an undo action, shown long enough
 * to react; its callbacks learn when it goes away (and why).
 */
public final class UndoBar {

    /** The theme attributes the bar and its button are styled by. */
    public static final int[] STYLE_ATTRS = {com.google.android.material.R.attr.snackbarStyle};
    public static final int[] BUTTON_STYLE_ATTRS = {com.google.android.material.R.attr.snackbarButtonStyle};

    public final Snackbar snackbar;

    private UndoBar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static UndoBar make(View anchor, CharSequence text) {
        return new UndoBar(Snackbar.make(anchor, text, Snackbar.LENGTH_LONG));
    }

    public UndoBar setAction(int textId, View.OnClickListener listener) {
        snackbar.setAction(textId, listener);
        return this;
    }

    public UndoBar addCallback(BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        snackbar.addCallback(callback);
        return this;
    }

    public void show() {
        snackbar.show();
    }
}
