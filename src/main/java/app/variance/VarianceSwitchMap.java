/*
 * Maps each Variance ordinal to a case number starting at 1: INVARIANT to 1, IN to 2, OUT to 3.
 */
package app.variance;

/**
 * Lookup table from {@link Variance} ordinals to switch case numbers.
 */
public abstract class VarianceSwitchMap {

    public static final int[] $SwitchMap$app$variance$Variance;

    static {
        // Sized from Variance.values(), so the array holds one slot for each constant.
        int[] map = new int[Variance.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$variance$Variance = map;
    }
}
