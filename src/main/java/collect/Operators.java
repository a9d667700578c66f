package collect;

import com.google.common.collect.Lists;

import java.util.List;

import transform.Transformer;

/**
 * List operators over the app's Transformer functions.
 */
public final class Operators {

    private Operators() {
    }

    /** A view of list with each element passed through function when read. */
    public static List map(List list, Transformer function) {
        return Lists.transform(list, function::transform);
    }
}
