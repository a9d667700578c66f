package filter;

import java.util.Collections;
import java.util.List;

import filters.Filter;

/**
 * The address lists the resource loader's type-0 request rule decides by: a request whose
 * address contains one of includes is skipped unless its page's address contains one of
 * excludes. This version lists no such addresses. defaultFilter is that rule.
 */
public final class FilterLists {

    public static final List<String> includes = Collections.emptyList();
    public static final List<String> excludes = Collections.emptyList();
    public static final Filter defaultFilter = new Filter(0);

    private FilterLists() {
    }
}
