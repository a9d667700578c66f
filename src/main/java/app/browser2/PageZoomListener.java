/*
 * Feeds pinch-zoom gestures into a ToolbarHidingTouchListener. Its scroll state is reset when a
 * pinch starts, scaling stays true during the pinch, and scaleFinished marks that one has just
 * ended.
 */
package app.browser2;

import android.view.ScaleGestureDetector;

public final class PageZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ToolbarHidingTouchListener zoomController;

    public PageZoomListener(ToolbarHidingTouchListener listener) {
        this.zoomController = listener;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        ToolbarHidingTouchListener listener = zoomController;
        listener.resetScrollState();
        listener.scaling = true;
        // Returning true lets the detector keep reporting this gesture.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        ToolbarHidingTouchListener listener = zoomController;
        listener.scaling = false;
        listener.scaleFinished = true;
    }
}
