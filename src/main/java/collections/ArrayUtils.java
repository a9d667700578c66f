package collections;

/**
 * Searches in primitive arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Whether value occurs in array. */
    public static boolean contains(long[] array, long value) {
        for (long element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}
