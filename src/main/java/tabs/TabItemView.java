package tabs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A tab's view. Its content size is the span of its visible children, which the tab indicator
 * uses when it does not run the tab's full width.
 */
public class TabItemView extends LinearLayout {

    public TabItemView(Context context) {
        super(context);
    }

    /** Width from the leftmost to the rightmost visible child; 0 with none. */
    public int getContentWidth() {
        boolean found = false;
        int left = 0;
        int right = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.VISIBLE) {
                left = found ? Math.min(left, child.getLeft()) : child.getLeft();
                right = found ? Math.max(right, child.getRight()) : child.getRight();
                found = true;
            }
        }
        return right - left;
    }

    /** Height from the topmost to the bottommost visible child; 0 with none. */
    public int getContentHeight() {
        boolean found = false;
        int top = 0;
        int bottom = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == View.VISIBLE) {
                top = found ? Math.min(top, child.getTop()) : child.getTop();
                bottom = found ? Math.max(bottom, child.getBottom()) : child.getBottom();
                found = true;
            }
        }
        return bottom - top;
    }
}
