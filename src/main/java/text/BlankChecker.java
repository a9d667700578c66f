package text;

/**
 * Blank-text check.
 */
public final class BlankChecker {

    private BlankChecker() {
    }

    /** True for empty text and text of only whitespace, e.g. " \t". */
    public static boolean isBlank(CharSequence text) {
        for (int index = 0; index < text.length(); index++) {
            char c = text.charAt(index);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
}
