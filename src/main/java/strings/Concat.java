package strings;

/**
 * String joining.
 */
public final class Concat {

    private Concat() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends value and suffix to builder and returns the whole text. */
    public static String concatLong(StringBuilder builder, long value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
