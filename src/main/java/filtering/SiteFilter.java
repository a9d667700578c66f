package filtering;

import app.download4.UrlMatcher;
import http.Request;
import matching.SiteMatcher;

/**
 * Matches a download served from the page host of one site (kind 16 to 22, the same sites as
 * SiteMatcher).
 */
public final class SiteFilter implements UrlMatcher {

    public final int kind;

    public SiteFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean matchesUrl(String host, Request request) {
        return SiteMatcher.matchesHost(kind, host);
    }
}
