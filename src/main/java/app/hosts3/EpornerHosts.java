/*
 * Holds fixed host and path strings for one site as static lists filled once at class load: host
 * suffixes, an empty ignored-host list, video hosts and preview markers.
 */
package app.hosts3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;


public abstract class EpornerHosts {
    public static final List hostSuffixes;
    public static final List ignoredHosts;
    public static final List previewMarkers;
    public static final List videoHosts;

    static {
        Object[] suffixes = {"eporner.com"};
        ArrayList suffixList = new ArrayList<>(1);
        Object suffix = suffixes[0];
        hostSuffixes = ListUtils.addAndWrap(suffix, suffixList, suffix, suffixList);
        ignoredHosts = Collections.emptyList();
        // One of these entries includes a path after the host.
        Object[] videoHostArray = {"cdn.eporner.com", "eporner.com/xhr/video/"};
        ArrayList videoHostList = new ArrayList<>(2);
        Object videoHost;
        // The update step passes each element and the index to ListUtils.addAndAdvance and uses
        // its result as the next index; the loop ends once that index reaches 2.
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(videoHost, videoHostList, videoHost, i, 1)) {
            videoHost = videoHostArray[i];
        }
        videoHosts = Collections.unmodifiableList(videoHostList);
        Object[] markers = {"-preview."};
        ArrayList markerList = new ArrayList<>(1);
        Object marker = markers[0];
        previewMarkers = ListUtils.addAndWrap(marker, markerList, marker, markerList);
    }
}
