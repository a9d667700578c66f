package app.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Unmodifiable lists over a private copy of the given elements.
 */
public final class ImmutableLists {

    private ImmutableLists() {
    }

    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }
}
