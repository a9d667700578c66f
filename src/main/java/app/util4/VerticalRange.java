package app.util4;

/**
 * The size half of a RangePair: width and height (or layout-param constants such as
 * WRAP_CONTENT).
 */
public final class VerticalRange {

    public int width;
    public int height;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VerticalRange)) {
            return false;
        }
        VerticalRange other = (VerticalRange) obj;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
