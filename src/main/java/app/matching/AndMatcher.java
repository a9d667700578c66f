/*
 * Combines conditions so that an element pair matches only when every condition matches.
 */
package app.matching;

import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;
import org.jsoup.internal.StringUtil;
import java.util.Arrays;
import java.util.List;

public final class AndMatcher extends Matcher2 {
    public AndMatcher(Evaluator... conditions) {
        this((List) Arrays.asList(conditions));
    }

    public AndMatcher(List conditions) {
        this.conditions.addAll(conditions);
        // count is fixed here, so matches reads exactly the conditions present at construction.
        count = this.conditions.size();
    }

    @Override
    public final boolean matches(Element url, Element ua) {
        // Checks from the last condition back to the first and stops at the first failure. With no
        // conditions it returns true.
        for (var i = count-1; i >= 0; i--)
            if (!conditions.get(i).matches(url, ua))
                return false;
        return true;
    }

    @Override
    public final String toString() {
        return StringUtil.join(conditions, "");
    }
}
