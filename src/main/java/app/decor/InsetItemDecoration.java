package app.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h1_2;
import androidx.recyclerview.widget.l1_2;
import androidx.recyclerview.widget.r0_2;
import androidx.recyclerview.widget.v0_2;

/**
 * Draws a separator of the inset drawable's intrinsic size between items; the parent must use a
 * LinearLayoutManager, or the casts below throw.
 */
public final class InsetItemDecoration extends r0_2 {
    public final boolean drawLast;
    public final InsetDrawable insetDrawable;

    public InsetItemDecoration(InsetDrawable insetDrawable, boolean drawLast) {
        this.insetDrawable = insetDrawable;
        this.drawLast = drawLast;
    }

    @Override // androidx.recyclerview.widget.r0_2
    public final void c(Rect outRect, View view, RecyclerView parent, h1_2 state) {
        super.c(outRect, view, parent, state);
        l1_2 holder = RecyclerView.K(view);
        // A view with no holder gets -1, which is not 0, so it still receives the leading gap.
        int adapterPos = holder != null ? holder.getAbsoluteAdapterPosition() : -1;
        // The first item gets no gap, so separators only sit between items.
        if (adapterPos != 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int orientation = layoutManager.p;
            // 0 and 1 match LinearLayoutManager's horizontal and vertical constants; any other
            // value leaves the offsets untouched.
            if (orientation == 0) {
                outRect.left = this.insetDrawable.getIntrinsicWidth();
            }
            if (orientation == 1) {
                outRect.top = this.insetDrawable.getIntrinsicHeight();
            }
        }
    }

    @Override // androidx.recyclerview.widget.r0_2
    public final void d(Canvas c, RecyclerView parent) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = layoutManager.p;
        if (orientation == 0) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            // When drawLast is false the last child is skipped, so nothing is drawn after it.
            int separatorCount = !this.drawLast ? 1 : 0;
            for (int i = 0; i < parent.getChildCount() - separatorCount; i++) {
                View child = parent.getChildAt(i);
                v0_2 params = (v0_2) child.getLayoutParams();
                // Starts past the child's margin: bottom 100, margin 4 and intrinsic height 2 give
                // bounds 104 to 106.
                int startX = child.getRight() + params.rightMargin;
                int endX = this.insetDrawable.getIntrinsicWidth() + startX;
                this.insetDrawable.setBounds(startX, top, endX, bottom);
                this.insetDrawable.draw(c);
            }
        }
        if (orientation == 1) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int separatorCount2 = !this.drawLast ? 1 : 0;
            for (int i2 = 0; i2 < parent.getChildCount() - separatorCount2; i2++) {
                View child2 = parent.getChildAt(i2);
                v0_2 params2 = (v0_2) child2.getLayoutParams();
                int startY = child2.getBottom() + params2.bottomMargin;
                int endY = this.insetDrawable.getIntrinsicHeight() + startY;
                this.insetDrawable.setBounds(left, startY, right, endY);
                this.insetDrawable.draw(c);
            }
        }
    }
}
