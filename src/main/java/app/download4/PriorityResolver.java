/*
 * Assigns a download priority to a request by scanning a fixed, ordered rule list. The request's
 * URL host is computed once, each rule's matcher is tried in list order, and the priority of the
 * first match is combined with defaultPriority. The list is built once at class load and wrapped
 * as unmodifiable.
 */
package app.download4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.core.AbstractEncoder;

import filtering.SiteFilter;

import matching.SiteMatcher;

import http.Request;

public final class PriorityResolver {
    public static final List priorityRules;
    public int defaultPriority;

    static {
        // Order decides the result because the scan stops at the first match, so moving a rule
        // above another can change which priority applies.
        PriorityRule[] rules = {
                new PriorityRule(new SiteFilter(17), 1),
                new PriorityRule(new SiteMatcher(20), 1),
                new PriorityRule(new SiteFilter(20), 1),
                new PriorityRule(new SiteMatcher(22), 2),
                new PriorityRule(new SiteMatcher(16), 3),
                new PriorityRule(new SiteMatcher(17), 3),
                new PriorityRule(new SiteMatcher(21), 3),
                new PriorityRule(new SiteFilter(16), 4),
                new PriorityRule(new SiteFilter(21), 4),
                new PriorityRule(new SiteMatcher(19), 5),
                new PriorityRule(new SiteFilter(19), 6),
                new PriorityRule(new SiteFilter(18), 8),
                new PriorityRule(new SiteMatcher(18), 8)
        };
        ArrayList list = new ArrayList<>(rules.length);
        for (PriorityRule rule : rules) {
            Objects.requireNonNull(rule);
            list.add(rule);
        }
        priorityRules = Collections.unmodifiableList(list);
    }

    // The first matching rule caps the default priority.
    public final int resolvePriority(Request request) {
        String urlHost = AbstractEncoder.getUrlHost(request.url);
        Iterator it = priorityRules.iterator();
        PriorityRule priorityRule = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PriorityRule candidate = (PriorityRule) it.next();
            if (candidate.urlMatcher.matchesUrl(urlHost, request)) {
                priorityRule = candidate;
                break;
            }
        }
        int priority = this.defaultPriority;
        // The smaller value wins: with defaultPriority 5, a first match of 3 gives 3, a match of 8
        // gives 5, and no match gives 5.
        return priorityRule != null ? Math.min(priorityRule.priority, priority) : priority;
    }
}
