/*
 * Holds fixed, read-only string lists used to recognize stream URLs and hosts: two stream-marker
 * substrings, two host fragments, one playlist suffix and two empty lists. Each list is built
 * once, when the class loads.
 */
package app.sites.hls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class HlsHosts {
    public static final List hlsStreamMarkers;
    public static final List liveCamHosts;
    public static final List playlistSuffixes;
    public static final List emptyListOne;
    public static final List emptyListTwo;

    static {
        Object[] m = new Object[]{
                ".bcvcdn.com/hls/stream_",
                "playlist.m3u8"
        };
        ArrayList list = new ArrayList(2);
        Object element;
        // element is assigned in the loop body, and the update step then passes it with the index
        // to ListUtils.addAndAdvance, using its return value as the next index.
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(element, list, element, i, 1)) {
            element = m[i];
        }
        // The unmodifiable wrapper makes any add or remove on this list throw
        // UnsupportedOperationException.
        hlsStreamMarkers = Collections.unmodifiableList(list);

        Object[] m2 = new Object[]{
                "bongacams",
                "live-porn-sex-cam."
        };
        ArrayList list2 = new ArrayList(2);
        Object element2;
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(element2, list2, element2, i, 1)) {
            element2 = m2[i];
        }
        liveCamHosts = Collections.unmodifiableList(list2);

        emptyListOne = Collections.emptyList();
        Object[] m5 = new Object[]{
                "/playlist.m3u8"
        };
        Object element3 = m5[0];

        ArrayList list3 = new ArrayList(m5.length);

        // The single suffix goes into a list sized to the array through ListUtils.addAndWrap, and
        // the result is stored directly.
        playlistSuffixes = ListUtils.addAndWrap(element3, list3, element3, list3);

        emptyListTwo = Collections.emptyList();

    }

}
