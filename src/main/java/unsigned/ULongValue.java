package unsigned;

/**
 * A 64-bit value read as unsigned.
 */
public final class ULongValue implements Comparable {
    public final long value;

    public ULongValue(long value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object o) {
        // Unsigned order: a raw -1 is the largest value.
        return Long.compareUnsigned(this.value, ((ULongValue) o).value);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ULongValue) && this.value == ((ULongValue) obj).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return Long.toUnsignedString(this.value);
    }
}
