/*
 * Holds four constant lists filled once in the static initializer: one host, "bttzyw13.com", one
 * path prefix, "/encrypt/", and empty excluded-host and excluded-path lists. The two one-entry
 * lists come from ListUtils.addAndWrap with that entry and a fresh list of capacity 1.
 */
package rules;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class DomainRules {

    public static final List hosts;

    public static final List excludedHosts;

    public static final List excludedPaths;

    public static final List pathPrefixes;

    static {
        Object[] hostValues = {"bttzyw13.com"};
        ArrayList hostList = new ArrayList<>(1);
        Object host = hostValues[0];
        hosts = ListUtils.addAndWrap(host, hostList, host, hostList);
        // The exclusion lists are Collections.emptyList, which rejects any attempt to add to it.
        excludedHosts = Collections.emptyList();
        excludedPaths = Collections.emptyList();
        Object[] prefixValues = {"/encrypt/"};
        ArrayList prefixList = new ArrayList<>(1);
        Object prefix = prefixValues[0];
        pathPrefixes = ListUtils.addAndWrap(prefix, prefixList, prefix, prefixList);
    }
}
