package app.common;

import java.util.Iterator;

/**
 * Failures of states that must not happen.
 */
public final class Failures {

    private Failures() {
    }

    /** The failure for a collection that was expected to be empty: it names the first element left. */
    public static IllegalStateException fromIterator(Iterator iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }
}
