package androidx.emoji2.text;

import l1.TableReader;

/**
 * One emoji of the emoji font: its metadata entry and the cached answer whether the system font
 * can draw it (field c: 0 not yet checked, 1 no, 2 yes).
 */
public final class o_2 {

    public int c;
    public final TableReader metadata;

    public o_2(TableReader metadata) {
        this.metadata = metadata;
    }

    /** The emoji's metadata entry. */
    public TableReader c() {
        return metadata;
    }
}
