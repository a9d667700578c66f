/*
 * Wraps a 16-bit pattern read as unsigned: compareTo and toString mask with 65535, while equals
 * and hashCode use the raw short.
 */
package unsigned;

import kotlin.jvm.internal.Intrinsics;

public final class UShortValue implements Comparable {
    public final short value;

    public UShortValue(short value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object o) {
        short other = ((UShortValue) o).value;
        // Masking gives unsigned order: (short) -1 becomes 65535 and sorts after 1.
        return Intrinsics.compare(this.value & 65535, other & 65535);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof UShortValue) && this.value == ((UShortValue) obj).value;
    }

    @Override
    public final int hashCode() {
        // The hash is the signed value, e.g. -1 for the value that prints as 65535.
        return this.value;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value & 65535);
    }
}
