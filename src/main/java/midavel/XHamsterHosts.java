/*
 * Defines fixed lists of host names, live-host names and stream URL fragments. They are filled
 * once when the class loads, using the same loop-and-wrap pattern as the other host-list holders.
 */
package midavel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import lists.ListUtils;

public abstract class XHamsterHosts {

    public static final List xhamsterHosts;
    public static final List xhamsterLiveHosts;
    public static final List urlMarkers;
    public static final List unusedHosts;

    static {
        // Declared up front and used as the index of the third loop; the first loop has its own
        // counter, so this one is still 0 when the third loop starts.
        int i = 0;
        Object[] hosts = {"xhamster", "xhday.com"};
        ArrayList hostList = new ArrayList<>(2);
        Object host;
        for (int i1 = 0; i1 < 2; i1 = ListUtils.addAndAdvance(host, hostList, host, i1, 1)) {
            host = hosts[i1];
        }
        xhamsterHosts = Collections.unmodifiableList(hostList);
        Object[] liveHosts = {"xhamsterlive"};
        ArrayList liveHostList = new ArrayList<>(1);
        Object liveHost = liveHosts[0];
        xhamsterLiveHosts = lists.ListUtils.addAndWrap(liveHost, liveHostList, liveHost, liveHostList);
        Object[] markers = {"xhcdn.com/key=", "xhcdn.com/token=", "/urlset/master.m3u8"};
        ArrayList markerList = new ArrayList<>(3);
        Object marker;
        for (; i < 3; i = ListUtils.addAndAdvance(marker, markerList, marker, i, 1)) {
            marker = markers[i];
        }
        urlMarkers = Collections.unmodifiableList(markerList);
        // Empty and immutable.
        unusedHosts = Collections.emptyList();
    }
}
