/*
 * Decides whether a request matches, given its host already extracted by the caller.
 */
package app.download4;

import http.Request;

public interface UrlMatcher {
    boolean matchesUrl(String host, Request request);
}
