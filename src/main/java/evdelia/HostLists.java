/*
 * Holds constant lists of URL fragments, host names and playlist suffixes. They are built once in
 * a static initializer and exposed as unmodifiable or empty lists.
 */
package evdelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import lists.ListUtils;

public abstract class HostLists {

    public static final List hlsMarkers;

    public static final List hostNames;

    public static final List blockedHosts;

    public static final List playlistSuffixes;

    public static final List ignoredHosts;

    static {
        Object[] markers = {"mmcdn.com/live-hls/", "playlist.m3u8"};
        ArrayList markerList = new ArrayList<>(2);
        Object marker;
        // The index advances through ListUtils.addAndAdvance, which receives the current element
        // and the target list along with i and a step of 1.
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(marker, markerList, marker, i, 1)) {
            marker = markers[i];
        }
        hlsMarkers = Collections.unmodifiableList(markerList);
        Object[] hosts = {"chaturbate", "nudelive.com"};
        ArrayList hostList = new ArrayList<>(2);
        Object host;
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(host, hostList, host, i, 1)) {
            host = hosts[i];
        }
        hostNames = Collections.unmodifiableList(hostList);
        // Collections.emptyList is immutable, so readers get no entries and cannot add any.
        blockedHosts = Collections.emptyList();
        Object[] suffixes = {"/playlist.m3u8"};
        ArrayList suffixList = new ArrayList<>(1);
        Object suffix = suffixes[0];
        // The single-element list skips the loop and stores the result of ListUtils.addAndWrap
        // directly.
        playlistSuffixes = lists.ListUtils.addAndWrap(suffix, suffixList, suffix, suffixList);
        ignoredHosts = Collections.emptyList();
    }
}
