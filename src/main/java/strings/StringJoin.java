package strings;

/**
 * Builds short labels.
 */
public final class StringJoin {

    private StringJoin() {
    }

    /** Appends value then suffix to builder and returns the builder's text, e.g. 720 and "p" give "720p". */
    public static String append(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
