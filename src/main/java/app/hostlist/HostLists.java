/*
 * Two host lists, each paired with an empty exclusion list, built once in the static initializer.
 * ListUtils.addAndWrap builds each host list from a single hostname, and both lists use the same
 * hostname.
 */
package app.hostlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class HostLists {

    public static final List primaryHosts;
    public static final List primaryExcludes;

    public static final List secondaryHosts;
    public static final List secondaryExcludes;

    static {
        ArrayList primaryList = new ArrayList<>(1);
        Object primaryHost = "fansly.com";
        primaryHosts = ListUtils.addAndWrap(primaryHost, primaryList, primaryHost, primaryList);
        // Collections.emptyList() is immutable, so adding exclusions means changing this
        // initializer.
        primaryExcludes = Collections.emptyList();

        ArrayList secondaryList = new ArrayList<>(1);
        Object secondaryHost = "fansly.com";
        secondaryHosts = ListUtils.addAndWrap(secondaryHost, secondaryList, secondaryHost, secondaryList);
        secondaryExcludes = Collections.emptyList();
    }

}
