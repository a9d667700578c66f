package app.markup;

/**
 * Helpers for the text taken out of an HTML tree (ObjectWrapper's text visitor).
 */
public final class TextFragment {

    private TextFragment() {
    }

    /**
     * Whether the text collected so far ends in a space, so no separating space is needed.
     */
    public static boolean endsWithSpace(StringBuilder builder) {
        return builder.length() != 0 && builder.charAt(builder.length() - 1) == ' ';
    }
}
