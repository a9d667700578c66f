/*
 * Presents a slice of an int array as a list of boxed Integers: get and set check the index
 * against size, then shift it by start into the shared array, so a change on either side shows in
 * the other.
 */
package app.primitives;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A fixed-size List view of values[start..end). Writes through set go to the array.
 */
public class IntList extends AbstractList<Integer> implements RandomAccess {
    public final int[] values;
    public final int start;
    public final int end;

    public IntList(int[] values, int start, int end) {
        this.values = values;
        this.start = start;
        this.end = end;
    }

    @Override
    public int size() {
        return end - start;
    }

    @Override
    public Integer get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        }
        // Index 1 with start 4 reads values[5].
        return values[start + index];
    }

    @Override
    public Integer set(int index, Integer element) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size());
        }
        int old = values[start + index];
        // Unboxing makes a null element throw NullPointerException, after the old value is read
        // and before anything is written.
        values[start + index] = element.intValue();
        return old;
    }
}
