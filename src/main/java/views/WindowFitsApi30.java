package views;

import android.view.Window;

/**
 * Whether a window's content stays inside the system bars, from API 30.
 */
public final class WindowFitsApi30 {

    private WindowFitsApi30() {
    }

    /** true keeps the content clear of the system bars; false draws it behind them. */
    public static void apply(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
