package app.util4;

import equality.EqualityUtil;

import java.util.Arrays;

public final class RangePair {
    public final HorizontalRange horizontal;
    public final VerticalRange vertical;

    static {
        // Built and discarded during class initialization; the instance is not kept.
        new RangePair(-1, -1, -1, -1);
    }

    /**
     * Left and right form the horizontal range, and top and bottom form the vertical one; nothing
     * checks that start is at most end.
     */
    public RangePair(int left, int right, int top, int bottom) {
        HorizontalRange horizontalRange = new HorizontalRange();
        horizontalRange.start = left;
        horizontalRange.end = right;
        VerticalRange verticalRange = new VerticalRange();
        verticalRange.start = top;
        verticalRange.end = bottom;
        horizontal = horizontalRange;
        vertical = verticalRange;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RangePair rangePair = (RangePair) obj;
        return EqualityUtil.areEqual(horizontal, rangePair.horizontal) && EqualityUtil.areEqual(vertical, rangePair.vertical);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{horizontal, vertical});
    }

    @Override
    public String toString() {
        return horizontal + "," + vertical;
    }
}
