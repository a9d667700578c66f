/*
 * Trims from both ends every character that Character.isWhitespace or Character.isSpaceChar
 * accepts, returning a view of the input between the first and last kept characters.
 */
package text;

/**
 * Whitespace trimming by Character.isWhitespace, which also removes non-ASCII spaces.
 */
public final class StringTrimmer {

    private StringTrimmer() {
    }

    /** " text/html " gives "text/html". */
    public static CharSequence trim(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && isSpace(text.charAt(start))) {
            start++;
        }
        // Stopping at start means text of only spaces gives an empty sequence, e.g. "  " returns
        // "".
        while (end > start && isSpace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    private static boolean isSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
