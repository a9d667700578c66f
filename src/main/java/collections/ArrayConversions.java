package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array to collection conversions.
 */
public final class ArrayConversions {

    private ArrayConversions() {
    }

    /** A new list with the array's elements in order; later changes to the array do not show. */
    public static List toList(Object[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
