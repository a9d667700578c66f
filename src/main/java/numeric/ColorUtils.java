package numeric;

/**
 * Bit-level helpers for doubles (as Guava's DoubleUtils, which is not public).
 */
public final class ColorUtils {

    /** The 52 stored bits of a double's significand. */
    public static final long SIGNIFICAND_MASK = 0x000fffffffffffffL;

    /** The bit a normal double's significand has in front of its stored bits. */
    public static final long IMPLICIT_BIT = SIGNIFICAND_MASK + 1;

    private ColorUtils() {
    }

    /** True for every value but the infinities and NaN. */
    public static boolean isFinite(double d) {
        return Math.getExponent(d) <= Double.MAX_EXPONENT;
    }

    /**
     * The significand of a finite double as a long, with the implicit leading bit set for a normal
     * value; a subnormal value's bits are shifted left once instead.
     */
    public static long getSignificand(double d) {
        if (!isFinite(d)) {
            throw new IllegalArgumentException("not a normal value");
        }
        int exponent = Math.getExponent(d);
        long bits = Double.doubleToRawLongBits(d) & SIGNIFICAND_MASK;
        return exponent == Double.MIN_EXPONENT - 1 ? bits << 1 : bits | IMPLICIT_BIT;
    }
}
