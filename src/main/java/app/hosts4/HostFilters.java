/*
 * Builds four static filter lists once, at class load. Two hold one pattern each, a host and a
 * path, wrapped by ListUtils.addAndWrap. The other two are empty exclusion lists.
 */
package app.hosts4;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class HostFilters {
    public static final List hostPatterns;
    public static final List excludedHosts;
    public static final List pathPatterns;
    public static final List excludedPaths;

    static {
        Object[] hosts = {"erome.com"};
        ArrayList hostList = new ArrayList<>(1);
        Object host = hosts[0];
        // The same element and list are passed as both argument pairs, and the list that results
        // comes from ListUtils.
        hostPatterns = ListUtils.addAndWrap(host, hostList, host, hostList);
        // Collections.emptyList is immutable, so adding to excludedHosts at run time throws
        // UnsupportedOperationException.
        excludedHosts = Collections.emptyList();
        Object[] paths = {"erome.com/"};
        ArrayList pathList = new ArrayList<>(1);
        Object path = paths[0];
        pathPatterns = ListUtils.addAndWrap(path, pathList, path, pathList);
        excludedPaths = Collections.emptyList();
    }
}
