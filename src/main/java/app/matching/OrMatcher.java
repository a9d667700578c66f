/*
 * Matches an element pair when any condition matches, checking in order and stopping at the first
 * success. Zero conditions give false.
 */
package app.matching;

import org.jsoup.nodes.Element;
import org.jsoup.internal.StringUtil;

public final class OrMatcher extends Matcher2 {
    @Override
    public final boolean matches(Element url, Element ua) {
        for (int i = 0; i<count; i++)
            if (conditions.get(i).matches(url, ua))
                return true;
        return false;
    }

    @Override
    public final String toString() {
        return StringUtil.join(conditions, ", ");
    }
}
