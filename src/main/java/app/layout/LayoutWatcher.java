/*
 * Lets a subclass react when its view's measured size changes, by registering one
 * MeasureChangeListener on that view's tree observer.
 */
package app.layout;

import android.view.View;

public abstract class LayoutWatcher {
    public final MeasureChangeListener listener;
    public boolean attached;

    public LayoutWatcher() {
        this.attached = false;
        this.listener = new MeasureChangeListener(this);
    }

    public abstract View getView();

    public abstract void onLayoutChanged();

    /**
     * The attached flag keeps the listener from being added twice. If the observer is no longer
     * alive, nothing happens and the flag stays false.
     */
    public final void attach() {
        if (!attached && getView().getViewTreeObserver().isAlive()) {
            this.getView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
            attached = true;
        }
    }

    public final void detach() {
        // A dead observer leaves attached true.
        if (attached && getView().getViewTreeObserver().isAlive()) {
            this.getView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            attached = false;
        }
    }
}
