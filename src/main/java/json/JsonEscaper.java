package json;

public abstract class JsonEscaper {
    // Replacement text per character; null where the character is written as is.
    public static final String[] escapeTable;
    // Character that follows the backslash per escaped character; 1 for \\u escapes.
    public static final byte[] escapeFlags;

    static {
        // Only characters 0 to 92 are covered; 92 is the backslash, the highest character needing
        // an escape, so anything from 93 up is always written as is.
        String[] table = new String[93];
        for (int i = 0; i < 32; i++) {
            table[i] = "\\u" + hexDigit(i >> 12) + hexDigit(i >> 8) + hexDigit(i >> 4) + hexDigit(i);
        }
        table[34] = "\\\"";
        table[92] = "\\\\";
        table[9] = "\\t";
        table[8] = "\\b";
        table[10] = "\\n";
        table[13] = "\\r";
        table[12] = "\\f";
        escapeTable = table;

        byte[] flags = new byte[93];
        for (int i2 = 0; i2 < 32; i2++) {
            flags[i2] = 1;
        }
        flags[34] = 34;
        flags[92] = 92;
        flags[9] = 116;
        flags[8] = 98;
        flags[10] = 110;
        flags[13] = 114;
        flags[12] = 102;
        escapeFlags = flags;
    }

    public static final void appendEscaped(StringBuilder sb, String value) {
        java.util.Objects.requireNonNull(value, "value");
        sb.append('\"');
        int length = value.length();
        int copyStart = 0;
        // copyStart marks the first character not yet written. For a"b, the quote at index 1
        // flushes "a", appends \" and moves copyStart to 2; the tail b is written after the loop.
        for (int index = 0; index < length; index++) {
            char ch = value.charAt(index);
            String[] strArr = escapeTable;
            if (ch < strArr.length) {
                String replacement = strArr[ch];
                if (replacement != null) {
                    sb.append(value, copyStart, index);
                    sb.append(replacement);
                    copyStart = index + 1;
                }
            }
        }
        // copyStart is still 0 only if nothing was escaped, so the whole value is appended at
        // once.
        if (copyStart != 0) {
            sb.append(value, copyStart, value.length());
        } else {
            sb.append(value);
        }
        sb.append('\"');
    }

    public static final char hexDigit(int value) {
        int nibble = value & 15;
        // Adds 48 for '0' to '9' and 87 for 'a' to 'f', so 11 gives 'b'.
        return (char) (nibble < 10 ? nibble + 48 : nibble + 87);
    }
}
