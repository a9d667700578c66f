/*
 * Presents a long array as a read-only Collection of ULongValue elements. The constructor keeps
 * the caller's array itself, so later writes to that array show through, and every mutating method
 * throws UnsupportedOperationException. Membership tests unwrap ULongValue and search the raw
 * longs. Size and emptiness follow the array length, and iteration and toArray go through
 * ArrayIterator and CollectionToArray.
 */
package unsigned;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import collections.ArrayUtils;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import iterators.ArrayIterator;

public final class ULongArrayCollection implements Collection {
    public final long[] storage;

    public ULongArrayCollection(long[] storage) {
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
        // Anything other than a ULongValue, including a plain Long or null, is never a member.
        if (!(obj instanceof ULongValue)) {
            return false;
        }
        long value = ((ULongValue) obj).value;
        return ArrayUtils.contains(this.storage, value);
    }

    @Override
    public final boolean containsAll(Collection elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        Iterable iterable = elements;
        // An empty argument is contained trivially, even in an empty collection.
        if (((Collection) iterable).isEmpty()) {
            return true;
        }
        for (Object element : iterable) {
            // Stops at the first element that is not a ULongValue or is absent, e.g. storage {1,
            // 2} with [ULongValue(2), ULongValue(5)] returns false at 5.
            if (!((element instanceof ULongValue) && ArrayUtils.contains(this.storage, ((ULongValue) element).value))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ULongArrayCollection) && Intrinsics.areEqual(this.storage, ((ULongArrayCollection) obj).storage);
    }

    @Override
    public final int hashCode() {
        // Hashes the array contents, so the hash changes if the shared array is written.
        return Arrays.hashCode(this.storage);
    }

    @Override
    public final boolean isEmpty() {
        return this.storage.length == 0;
    }

    @Override
    public final Iterator iterator() {
        return new ArrayIterator(this.storage, 6);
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
        // Prints the raw signed longs, e.g. storage {1, -1} gives "ULongArray(storage=[1, -1])".
        return "ULongArray(storage=" + Arrays.toString(this.storage) + ")";
    }
}
