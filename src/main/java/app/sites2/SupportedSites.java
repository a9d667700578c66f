/*
 * Lists the host domain and path prefix that this site handler matches, each with one entry, along
 * with empty exclusion lists. All four lists are built once in the static initializer.
 */
package app.sites2;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SupportedSites {

    public static final List siteDomains;

    public static final List excludedDomains;

    public static final List sitePathPrefixes;

    public static final List excludedPathPrefixes;

    static {
        Object[] domains = {"xvideosporno.blog.br"};
        ArrayList domainList = new ArrayList<>(1);
        Object domain = domains[0];
        // The list returned by addAndWrap holds the single domain. The path prefix list below is
        // built the same way.
        siteDomains = ListUtils.addAndWrap(domain, domainList, domain, domainList);
        excludedDomains = Collections.emptyList();
        Object[] prefixes = {"xvideosporno.blog.br/videos/"};
        ArrayList prefixList = new ArrayList<>(1);
        Object prefix = prefixes[0];
        sitePathPrefixes = ListUtils.addAndWrap(prefix, prefixList, prefix, prefixList);
        excludedPathPrefixes = Collections.emptyList();
    }
}
