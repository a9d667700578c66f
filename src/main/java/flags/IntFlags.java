package flags;

/**
 * Helpers for the enum values the code keeps as ints: a value n (1, 2, 3 ...) stands for the
 * constant at position n - 1, and 0 stands for no constant (null).
 */
public final class IntFlags {

    private IntFlags() {
    }

    /** The position of the constant value stands for; 0 (no constant) throws like a null enum would. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException("No enum constant");
        }
        return value - 1;
    }

    /** The values of an enum of count constants, in order: 1 .. count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The value as an object, for hashing together with other fields. */
    public static Integer valueOf(int value) {
        return Integer.valueOf(value);
    }

    /** Whether value is the constant expected. */
    public static boolean matches(int value, int expected) {
        return value == expected;
    }
}
