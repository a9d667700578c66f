/*
 * Holds one shared array of twelve integer values, kept in this fixed order.
 */
package app.ui.styles;

public abstract class Styleables {
    public static final int[] attributeIds = {
        0x10100c4, 0x10100eb, 0x10100f1, 0x7f040232, 0x7f040233, 0x7f040234,
        0x7f040235, 0x7f040236, 0x7f0402dd, 0x7f04043a, 0x7f04048e, 0x7f0404ab
    };
}
