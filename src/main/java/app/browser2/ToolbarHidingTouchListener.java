package app.browser2;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import valnonix.apps.vd.activity.MasterActivity;

/**
 * The page's touch listener that hides the toolbar while the user scrolls the page down and shows
 * it again on a scroll up or when another page is loaded. A pinch zoom (PageZoomListener sets
 * scaling) never moves the toolbar. Touches are only watched: the WebView still handles them.
 */
public final class ToolbarHidingTouchListener implements View.OnTouchListener {
    public MasterActivity activity;
    public ScaleGestureDetector scaleDetector;
    public boolean inGesture;
    public float startY;
    public float lastY;
    public boolean moved;
    public boolean toolbarHidden;
    public boolean scaling;
    public boolean scaleFinished;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                inGesture = true;
                scaleFinished = false;
                startY = lastY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                if (scaling || scaleFinished || event.getPointerCount() > 1) {
                    break;
                }
                float delta = lastY - startY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(delta) > slop) {
                    moved = true;
                    setToolbarHidden(delta < 0);
                    startY = lastY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inGesture = false;
                resetScrollState();
                break;
            default:
                break;
        }
        return false;
    }

    /** The next move is measured from where the finger is now. */
    public void resetScrollState() {
        startY = lastY;
        moved = false;
    }

    /** A new page starts with the toolbar shown. */
    public void onUrlChange(String url) {
        setToolbarHidden(false);
    }

    /** Coming back to the page shows the toolbar too. */
    public void onResume(String url) {
        setToolbarHidden(false);
    }

    private void setToolbarHidden(boolean hidden) {
        if (hidden == toolbarHidden || activity == null) {
            return;
        }
        toolbarHidden = hidden;
        activity.setToolbarShown(!hidden);
    }
}
