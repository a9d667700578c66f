package app.primitives;

import java.util.Arrays;

/**
 * Digit value of each ASCII character: '0'-'9' give 0-9, 'a'-'z' and 'A'-'Z' give 10-35, every
 * other character -1.
 */
public final class DigitTable {
    public static final byte[] values = new byte[128];

    static {
        Arrays.fill(values, (byte) -1);
        for (int i = 0; i < 10; i++) {
            values['0' + i] = (byte) i;
        }
        for (int i = 0; i < 26; i++) {
            values['a' + i] = (byte) (10 + i);
            values['A' + i] = (byte) (10 + i);
        }
    }

    private DigitTable() {
    }
}
