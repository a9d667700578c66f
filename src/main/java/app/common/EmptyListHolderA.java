/*
 * Holds one shared, immutable empty list, typed as List of wildcard, for reuse.
 */
package app.common;

import java.util.Collections;
import java.util.List;

public abstract class EmptyListHolderA {
    public static final List<?> emptyList = Collections.emptyList();
}
