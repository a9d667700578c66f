package matching;

import app.download4.UrlMatcher;
import http.Request;

/**
 * Matches a download whose address points at the media servers of one site (kind 16 to 22, see
 * SiteLists).
 */
public final class SiteMatcher implements UrlMatcher {

    public final int kind;

    public SiteMatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean matchesUrl(String host, Request request) {
        return SiteLists.containsAny(request.url, SiteLists.mediaPaths(kind));
    }

    /** Whether host is a page host of the site of kind. */
    public static boolean matchesHost(int kind, String host) {
        return SiteLists.containsAny(host, SiteLists.hosts(kind));
    }
}
