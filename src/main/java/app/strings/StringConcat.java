package app.strings;

/**
 * Message building.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /** prefixWith("quic2", "Unexpected protocol: ") is "Unexpected protocol: quic2". */
    public static String prefixWith(String value, String prefix) {
        return prefix + value;
    }
}
