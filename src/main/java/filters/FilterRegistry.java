package filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The addresses that are filter-list subscribe links (Adblock Plus' "abp:subscribe?location=...
 * &title=..." and its subscribe page): a page navigation matching one of rules opens the
 * subscribe dialog instead of loading.
 */
public abstract class FilterRegistry {
    public static final List<FilterRule> rules = Collections.unmodifiableList(Arrays.asList(
            new FilterRule("abp:subscribe"),
            new FilterRule("https://subscribe.adblockplus.org/"),
            new FilterRule("http://subscribe.adblockplus.org/")));
}
