package app.appbar;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * An action bar made from a Toolbar: the toolbar it decorates and the window callback it reports
 * menu panel events to.
 */
public final class ToolbarHost {
    public final Decor decor;
    public final Window.Callback callback;

    public ToolbarHost(Toolbar toolbar, Window.Callback callback) {
        this.decor = new Decor(toolbar);
        this.callback = callback;
    }

    /**
     * The decoration around the action bar's toolbar.
     */
    public static final class Decor {
        public final Toolbar toolbar;

        public Decor(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }
}
