package app.objects;

/**
 * Null-safe comparison of values.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** Whether both are null or first equals second. */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
