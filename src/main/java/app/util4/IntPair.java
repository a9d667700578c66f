/*
 * Immutable pair of boxed integers with value equality; either part may be null.
 */
package app.util4;

import java.util.Arrays;
import java.util.Objects;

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
        // Accepts null first or second values, as hashCode does.
        return Objects.equals(first, intPair.first) && Objects.equals(second, intPair.second);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 31*(31+h(first))+h(second), with null counting as 0; for (1, 2)
        // that is 31*32+2 = 994.
        return Arrays.hashCode(new Object[]{first, second});
    }

    @Override
    public String toString() {
        // Prints as "[1, 2]", with null parts shown as null.
        return "[" + first + ", " + second + "]";
    }
}
