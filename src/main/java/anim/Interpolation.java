package anim;

/**
 * Linear interpolation between two values.
 */
public final class Interpolation {

    private Interpolation() {
    }

    /**
     * Fraction 0 gives start and 1 gives end; the result is rounded to the nearest int, so
     * lerp(0.25f, 0, 100) is 25.
     */
    public static int lerp(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
