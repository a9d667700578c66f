/*
 * Draws a divider drawable between the items of a RecyclerView that uses a LinearLayoutManager, in
 * either orientation. getItemOffsets reserves the drawable's intrinsic width or height before
 * every item except adapter position 0. onDraw then paints the drawable just after each visible
 * child, so the divider fills the gap left before the next item. Any other layout manager makes
 * the casts throw ClassCastException.
 */
package app.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class InsetItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When false, no divider is drawn after the last visible child; onDraw simply stops one child
     * early.
     */
    public final boolean drawLast;
    public final InsetDrawable insetDrawable;

    public InsetItemDecoration(InsetDrawable insetDrawable, boolean drawLast) {
        this.insetDrawable = insetDrawable;
        this.drawLast = drawLast;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // A missing holder is treated as -1 and still gets an offset; only position 0 is exempt,
        // so no gap precedes the first item.
        int adapterPos = holder != null ? holder.getAdapterPosition() : -1;
        if (adapterPos != 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int orientation = layoutManager.getOrientation();
            // 0 and 1 are LinearLayoutManager's HORIZONTAL and VERTICAL values; a horizontal list
            // gets a left gap, a vertical one a top gap.
            if (orientation == 0) {
                outRect.left = this.insetDrawable.getIntrinsicWidth();
            }
            if (orientation == 1) {
                outRect.top = this.insetDrawable.getIntrinsicHeight();
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void onDraw(Canvas c, RecyclerView parent) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = layoutManager.getOrientation();
        if (orientation == 0) {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            // With drawLast false and 3 children, the loop draws after children 0 and 1 only.
            int separatorCount = !this.drawLast ? 1 : 0;
            for (int i = 0; i < parent.getChildCount() - separatorCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts at the child's right edge plus its right margin and spans the
                // parent's height minus its padding.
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
                RecyclerView.LayoutParams params2 = (RecyclerView.LayoutParams) child2.getLayoutParams();
                // The divider starts below the child's bottom margin and spans the parent's width
                // minus its padding.
                int startY = child2.getBottom() + params2.bottomMargin;
                int endY = this.insetDrawable.getIntrinsicHeight() + startY;
                this.insetDrawable.setBounds(left, startY, right, endY);
                this.insetDrawable.draw(c);
            }
        }
    }
}
