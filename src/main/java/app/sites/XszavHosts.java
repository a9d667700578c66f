/*
 * Holds one site's host, an empty blocked list, an empty excluded list and a thumbnail path
 * segment as static lists built once when the class loads.
 */
package app.sites;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class XszavHosts {
    public static final List blockedHosts;
    public static final List excludedHosts;
    public static final List hosts;
    public static final List thumbnailPaths;

    static {
        Object[] hostArray = {"xszav2.com"};
        ArrayList hostList = new ArrayList<>(1);
        Object host = hostArray[0];
        // Each single-element list is built through ListUtils.addAndWrap, and its result is stored
        // directly.
        hosts = ListUtils.addAndWrap(host, hostList, host, hostList);
        blockedHosts = Collections.emptyList();
        excludedHosts = Collections.emptyList();
        Object[] paths = {"videos/tmb"};
        ArrayList pathList = new ArrayList<>(1);
        Object path = paths[0];
        thumbnailPaths = ListUtils.addAndWrap(path, pathList, path, pathList);
    }
}
