package format;

/**
 * Builds messages that name two values.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** begin("overflow: checkedAdd(", ", ", 5) holds "overflow: checkedAdd(5, ". */
    public static StringBuilder begin(String prefix, String separator, long first) {
        return new StringBuilder(prefix).append(first).append(separator);
    }
}
