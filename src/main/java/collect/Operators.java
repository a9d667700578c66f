package collect;

import com.google.common.collect.Lists;

import java.util.List;

import com.google.common.base.Function;

/**
 * List operators over Guava functions.
 */
public final class Operators {

    private Operators() {
    }

    /** A view of list with each element passed through function when read. */
    public static List map(List list, Function function) {
        return Lists.transform(list, function);
    }
}
