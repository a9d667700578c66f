package geometry;

/**
 * A view's position as fractions of its parent's width and height (0.25 = a quarter across), so
 * it survives size and orientation changes. -1 in either coordinate means no position was set.
 */
public class RelativePosition {

    public float x = -1.0F;
    public float y = -1.0F;
}
