/*
 * Pairs a URL matcher with the priority that PriorityResolver applies when this matcher is the
 * first to accept a request.
 */
package app.download4;

public final class PriorityRule {
    public final int priority;
    public final UrlMatcher urlMatcher;

    public PriorityRule(UrlMatcher urlMatcher, int priority) {
        this.urlMatcher = urlMatcher;
        this.priority = priority;
    }
}
