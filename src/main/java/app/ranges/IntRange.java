package app.ranges;

/**
 * A closed range of ints, first..last, walked by step.
 */
public class IntRange extends IntProgression {

    /**
     * The empty range: first 1 is after last 0.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
