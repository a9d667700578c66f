package app.matching;

import requests.RequestContext;
import strings.Joiner;

public final class OrMatcher extends Matcher2 {
    @Override
    public final boolean matches(RequestContext url, RequestContext ua) {
        for (int i = 0; i<count; i++)
            if (conditions.get(i).matches(url, ua))
                return true;
        return false;
    }

    @Override
    public final String toString() {
        return Joiner.join(", ", conditions);
    }
}
