package app.util4;

/**
 * The position half of a RangePair: x and y in window coordinates.
 */
public final class HorizontalRange {

    public int x;
    public int y;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HorizontalRange)) {
            return false;
        }
        HorizontalRange other = (HorizontalRange) obj;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
