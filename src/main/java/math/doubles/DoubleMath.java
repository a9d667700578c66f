/*
 * Exact tests on doubles and a base-2 logarithm with a chosen RoundingMode, all worked out from
 * the exponent and significand bits rather than from Math.log. log2 relies on isPowerOfTwo to tell
 * when rounding changes the result.
 */
package math.doubles;

import java.math.RoundingMode;

import app.util3.CommonUtils;

import numeric.ColorUtils;

public abstract class DoubleMath
{
    public static final int ZERO = 0;

    static
    {
        Math.log(2.0);
    }

    public static boolean isMathematicalInteger(double x)
    {
        // The bits after the binary point (52 minus the trailing zeros) must not exceed the
        // exponent; 2.5 has exponent 1 but needs two such bits, so it fails.
        return ColorUtils.isFinite(x) && (x == 0.0 || 52 - Long.numberOfTrailingZeros(ColorUtils.getSignificand(x)) <= Math.getExponent(x));
    }

    public static boolean isPowerOfTwo(double x)
    {
        if ((x > 0.0) && ColorUtils.isFinite(x))
        {
            long xLong = ColorUtils.getSignificand(x);
            // Clearing the lowest set bit leaves zero only when the significand has exactly one
            // set bit.
            xLong &= xLong - 1;
            return xLong == 0;
        }
        return false;
    }

    public static int log2(double x, RoundingMode mode)
    {
        CommonUtils.requireArgument("x must be positive and finite", x > 0 && ColorUtils.isFinite(x));
        int exponent = Math.getExponent(x);
        // For normal values the exponent is already the floor of log2, e.g. 6.0 gives 2; the
        // switch only decides whether to add one.
        if (Math.getExponent(x) >= Double.MIN_EXPONENT)
        {
            boolean increment;
            switch (mode)
            {
                case UNNECESSARY:
                    if (!isPowerOfTwo(x))
                    {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    /* fall through */
                case FLOOR:
                    increment = false;
                    break;
                case CEILING:
                    increment = !isPowerOfTwo(x);
                    break;
                case DOWN:
                    // Below 1 the logarithm is negative, so rounding toward zero rounds up: 0.75
                    // has exponent -1 and gives 0.
                    increment = exponent < 0 & !isPowerOfTwo(x);
                    break;
                case UP:
                    increment = exponent >= 0 & !isPowerOfTwo(x);
                    break;
                case HALF_EVEN:
                case HALF_UP:
                case HALF_DOWN:
                    // significand scaled into [1, 2)
                    double xScaled = Double.longBitsToDouble(Double.doubleToRawLongBits(x) & 0xfffffffffffffL | 0x3ff0000000000000L);
                    // Comparing the square with 2 tests the scaled value against the square root
                    // of 2, where the fractional part of log2 passes one half; 6.0 scales to 1.5,
                    // 2.25 > 2, so the result is 3.
                    increment = (xScaled * xScaled) > 2.0;
                    break;
                default:
                    throw new AssertionError();
            }
            return increment ? exponent + 1 : exponent;
        }
        // subnormal values are scaled up by 2^52 first
        return log2(x * 4.503599627370496E15, mode) - 52;
    }
}
