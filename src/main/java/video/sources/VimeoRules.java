/*
 * Holds four constant lists filled once in the static initializer: one host, "vimeo.com", one path
 * suffix, "/file.mp4", and empty excluded-host and excluded-path lists. The two one-entry lists
 * come from ListUtils.addAndWrap with that entry and a fresh list of capacity 1.
 */
package video.sources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class VimeoRules {

    public static final List hosts;

    public static final List excludedHosts;

    public static final List excludedPaths;

    public static final List pathSuffixes;

    static {
        Object[] hostValues = {"vimeo.com"};
        ArrayList hostList = new ArrayList<>(1);
        Object host = hostValues[0];
        hosts = ListUtils.addAndWrap(host, hostList, host, hostList);
        // The exclusion lists are Collections.emptyList, which rejects any attempt to add to it.
        excludedHosts = Collections.emptyList();
        excludedPaths = Collections.emptyList();
        Object[] suffixValues = {"/file.mp4"};
        ArrayList suffixList = new ArrayList<>(1);
        Object suffix = suffixValues[0];
        pathSuffixes = ListUtils.addAndWrap(suffix, suffixList, suffix, suffixList);
    }
}
