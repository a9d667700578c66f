package x;

/**
 * A goal variable of the layout solver as MultiTypeHelper kind 19 prints it: h holds its nine
 * strengths, one per strength level.
 */
public final class f_2 {

    /** The number of strength levels. */
    public static final int STRENGTH_LEVELS = 9;

    public final float[] h = new float[STRENGTH_LEVELS];
}
