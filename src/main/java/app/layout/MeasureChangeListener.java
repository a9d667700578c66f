/*
 * Filters global layout passes down to real size changes: owner.onLayoutChanged runs only when the
 * measured width or height differs from the last values seen.
 */
package app.layout;

import android.view.ViewTreeObserver;

public final class MeasureChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LayoutWatcher owner;
    public int lastWidth;
    public int lastHeight;

    public MeasureChangeListener(LayoutWatcher owner) {
        this.owner = owner;
        this.lastWidth = 0;
        this.lastHeight = 0;
    }

    @Override
    public final void onGlobalLayout() {
        // Both values start at 0, so the first pass with a non-zero size fires, while a view that
        // stays 0x0 never fires.
        if (lastWidth != owner.getView().getMeasuredWidth() ||
                lastHeight != owner.getView().getMeasuredHeight()) {
            lastWidth = owner.getView().getMeasuredWidth();
            lastHeight = owner.getView().getMeasuredHeight();
            owner.onLayoutChanged();
        }
    }
}
