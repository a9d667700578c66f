package o9;

import android.view.View;
import android.view.ViewGroup;

/**
 * The window-inset margins of a bottom bar (Material's BaseTransientBottomBar keeps them
 * privately): m, n and o are the bottom, left and right system-window insets, added by g() to the
 * margins the bar's view had when it was made.
 */
public final class j_2 {

    public final View view;
    private final int originalBottom;
    private final int originalLeft;
    private final int originalRight;
    public int m;
    public int n;
    public int o;

    public j_2(View view) {
        this.view = view;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        this.originalBottom = params != null ? params.bottomMargin : 0;
        this.originalLeft = params != null ? params.leftMargin : 0;
        this.originalRight = params != null ? params.rightMargin : 0;
    }

    /** Applies the original margins plus the insets; a view without margin params is left alone. */
    public void g() {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = originalBottom + m;
        params.leftMargin = originalLeft + n;
        params.rightMargin = originalRight + o;
        view.requestLayout();
    }
}
