/*
 * Groups a HorizontalRange built from left and right with a VerticalRange built from top and
 * bottom; equality, hashing and text all defer to those two range objects.
 */
package app.util4;

import java.util.Objects;

import java.util.Arrays;

public final class RangePair {
    public final HorizontalRange horizontal;
    public final VerticalRange vertical;

    static {
        new RangePair(-1, -1, -1, -1);
    }

    public RangePair(int left, int right, int top, int bottom) {
        // left and right go into x and y, and top and bottom into width and height, so callers
        // reading the ranges must use those field names.
        HorizontalRange horizontalRange = new HorizontalRange();
        horizontalRange.x = left;
        horizontalRange.y = right;
        VerticalRange verticalRange = new VerticalRange();
        verticalRange.width = top;
        verticalRange.height = bottom;
        horizontal = horizontalRange;
        vertical = verticalRange;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RangePair rangePair = (RangePair) obj;
        return Objects.equals(horizontal, rangePair.horizontal) && Objects.equals(vertical, rangePair.vertical);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{horizontal, vertical});
    }

    @Override
    public String toString() {
        // Joins the two ranges' own strings with a comma.
        return horizontal + "," + vertical;
    }
}
