package iterators;

import java.util.Iterator;
import java.util.NoSuchElementException;

import unsigned.ULongValue;
import unsigned.UShortValue;

/**
 * Read-only iterator over a primitive array, boxing each element as its kind says: 6 gives the
 * elements of a long[] as ULongValue, 7 those of a short[] as UShortValue.
 */
public final class ArrayIterator implements Iterator {

    public final Object array;

    public final int kind;

    public int index;

    public ArrayIterator(Object array, int kind) {
        this.array = array;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return this.index < length();
    }

    @Override
    public Object next() {
        if (this.index >= length()) {
            throw new NoSuchElementException(String.valueOf(this.index));
        }
        int i = this.index++;
        if (this.kind == 6) {
            return new ULongValue(((long[]) this.array)[i]);
        }
        return new UShortValue(((short[]) this.array)[i]);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    private int length() {
        return this.kind == 6 ? ((long[]) this.array).length : ((short[]) this.array).length;
    }
}
