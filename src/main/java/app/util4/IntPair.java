package app.util4;

import java.util.Arrays;

public final class IntPair {

    public final Integer first;
    public final Integer second;

    public IntPair(Integer first, Integer second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IntPair intPair = (IntPair) obj;
        // Throws NullPointerException when this pair's first or second is null, although hashCode
        // accepts nulls.
        return first.equals(intPair.first) && second.equals(intPair.second);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{first, second});
    }

    @Override
    public String toString() {
        // For example, (1, 2) prints as [1, 2].
        return "[" + first + ", " + second + "]";
    }
}
