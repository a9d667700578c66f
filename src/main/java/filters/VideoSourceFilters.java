/*
 * Holds fixed, read-only string lists of hosts and path prefixes: one primary host, two playlist
 * path prefixes, and empty blocked and extra host lists. All four are built once when the class
 * loads.
 */
package filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class VideoSourceFilters {

    public static final List<String> primaryHosts;

    public static final List<String> blockedHosts;

    public static final List<String> playlistPaths;

    public static final List<String> extraHosts;

    static {
        Object[] hosts = new String[]{"noodlemagazine.com"};
        ArrayList<String> list = new ArrayList<>(1);
        Object obj = hosts[0];
        primaryHosts = lists.ListUtils.addAndWrap(obj, list, obj, list);
        // Empty lists rather than null, so callers can iterate them without null checks.
        blockedHosts = Collections.emptyList();
        Object[] paths = new String[]{"noodlemagazine.com/playlist/",
                "pvvstream.pro/videos/"};
        ArrayList<String> pathList = new ArrayList<>(2);
        Object path;
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(path, pathList, path, i, 1)) {
            path = paths[i];
        }
        playlistPaths = Collections.unmodifiableList(pathList);
        extraHosts = Collections.emptyList();
    }

}
