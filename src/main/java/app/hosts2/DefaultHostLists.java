/*
 * Builds default host and URL lists once, at class load. Blocked hosts and blank video URLs each
 * come from ListUtils.addAndWrap with one name. The allowed hosts and paths are empty.
 */
package app.hosts2;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DefaultHostLists {

    public static final List blockedHosts;
    public static final List allowedHosts;
    public static final List allowedPaths;
    public static final List blankVideoUrls;

    static {
        ArrayList hosts = new ArrayList<>(1);
        blockedHosts = ListUtils.addAndWrap("bitchute.com", hosts, "bitchute.com", hosts);
        // Collections.emptyList is immutable, so adding to either of these lists throws
        // UnsupportedOperationException.
        allowedHosts = Collections.emptyList();
        allowedPaths = Collections.emptyList();
        ArrayList urls = new ArrayList<>(1);
        blankVideoUrls = ListUtils.addAndWrap("blank.mp4", urls, "blank.mp4", urls);
    }
}
