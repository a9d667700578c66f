/*
 * Holds four static lists built once when the class loads: a host list with one entry, a URL
 * path-prefix list with one entry, and an empty list of each kind.
 */
package app.hosts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public abstract class VideoHosts
{
    public static final List redtubeHosts;
    public static final List emptyHosts;
    public static final List rdtcdnPaths;
    public static final List emptyPaths;

    static {
        Object[] hosts = { "redtube.com" };
        ArrayList l1 = new ArrayList<>(1);
        Object host = hosts[0];
        redtubeHosts = lists.ListUtils.addAndWrap(host, l1, host, l1);

        emptyHosts = Collections.emptyList();

        Object[] paths = { "rdtcdn.com/hls/videos/" };
        ArrayList l2 = new ArrayList<>(1);
        Object path = paths[0];
        rdtcdnPaths = lists.ListUtils.addAndWrap(path, l2, path, l2);

        emptyPaths = Collections.emptyList();
    }
}
