/*
 * Wraps a short array as a read-only Collection of UShortValue elements, sharing the array passed
 * in rather than copying it. Mutators throw UnsupportedOperationException. contains and
 * containsAll unwrap UShortValue and scan the array for the same 16-bit pattern, so matching does
 * not depend on reading the value as signed or unsigned. Size, emptiness and hashing follow the
 * array, and iteration and toArray are handed to ArrayIterator and CollectionToArray.
 */
package unsigned;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import iterators.ArrayIterator;

public final class UShortArrayCollection implements Collection {
    public final short[] storage;

    public UShortArrayCollection(short[] storage) {
        this.storage = storage;
    }

    @Override
    public final boolean add(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean contains(Object obj) {
        // Rejects anything that is not a UShortValue, so a Short or Integer with the same number
        // is not found.
        if (!(obj instanceof UShortValue)) {
            return false;
        }
        short s = ((UShortValue) obj).value;
        short[] storage = this.storage;
        // Linear search for the raw short value
        int index = -1;
        for (int i = 0; i < storage.length; i++) {
            // Compares raw bits: the UShortValue that prints as 65535 holds (short) -1 and matches
            // a stored -1.
            if (s == storage[i]) {
                index = i;
                break;
            }
        }
        return index >= 0;
    }

    @Override
    public final boolean containsAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        Iterable iterable = elements;
        // Returns true for an empty argument before any scan.
        if (((Collection) iterable).isEmpty()) {
            return true;
        }
        // Each element gets its own linear scan, so the cost is elements times array length; the
        // first non-UShortValue or missing value ends the check with false.
        for (Object element : iterable) {
            if (!(element instanceof UShortValue)) {
                return false;
            }
            short s = ((UShortValue) element).value;
            short[] storage = this.storage;
            int index = -1;
            for (int i = 0; i < storage.length; i++) {
                if (s == storage[i]) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof UShortArrayCollection) && Intrinsics.areEqual(this.storage, ((UShortArrayCollection) obj).storage);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.storage);
    }

    @Override
    public final boolean isEmpty() {
        return this.storage.length == 0;
    }

    @Override
    public final Iterator iterator() {
        return new ArrayIterator(this.storage, 7);
    }

    @Override
    public final boolean remove(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return this.storage.length;
    }

    @Override
    public final Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return CollectionToArray.toArray(this, array);
    }

    @Override
    public final String toString() {
        // Shows signed values, unlike UShortValue.toString: a stored (short) -1 prints as -1 here
        // but as 65535 there.
        return "UShortArray(storage=" + Arrays.toString(this.storage) + ")";
    }
}
