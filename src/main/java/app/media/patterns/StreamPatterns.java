/*
 * Holds constant URL fragments used to match stream addresses: CDN suffixes, a camera-site host,
 * an empty host list, playlist paths and chunk-list paths. The static initializer fills each list
 * once, when the class is first used. The two-item lists are wrapped with
 * Collections.unmodifiableList, so a caller that adds to them gets UnsupportedOperationException.
 * "/index.m3u8" appears in both cdnSuffixes and playlistPaths.
 */
package app.media.patterns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import lists.ListUtils;

public abstract class StreamPatterns {
    public static final List<String> cdnSuffixes;
    public static final List<String> camHosts;
    public static final List<String> noHosts;
    public static final List<String> playlistPaths;
    public static final List<String> chunkPaths;

    static {
        int chunkIndex = 0;
        Object[] cdnItems = {".xcdnpro.com/", "/index.m3u8"};
        ArrayList cdnList = new ArrayList<>(2);
        Object cdnItem;
        // The loop only ends because ListUtils.addAndAdvance returns the advanced index. The body
        // reads the item, and the update step then hands it to addAndAdvance. With indices 0 and
        // 1, both items are added in array order.
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(cdnItem, cdnList, cdnItem, i, 1)) {
            cdnItem = cdnItems[i];
        }
        cdnSuffixes = Collections.unmodifiableList(cdnList);
        Object[] camItems = {"cam4.com"};
        ArrayList camList = new ArrayList<>(1);
        Object camItem = camItems[0];
        camHosts = ListUtils.addAndWrap(camItem, camList, camItem, camList);
        noHosts = Collections.emptyList();
        Object[] playlistItems = {"/index.m3u8", "/playlist.m3u8"};
        ArrayList playlistList = new ArrayList<>(2);
        Object playlistItem;
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(playlistItem, playlistList, playlistItem, i, 1)) {
            playlistItem = playlistItems[i];
        }
        playlistPaths = Collections.unmodifiableList(playlistList);
        Object[] chunkItems = {"/index.m3u8?tkn=", "/chunklist.m3u8"};
        ArrayList chunkList = new ArrayList<>(2);
        Object chunkItem;
        // Counts with chunkIndex, which is declared as 0 at the top of the block, and otherwise
        // works like the two loops above.
        for (; chunkIndex < 2; chunkIndex = ListUtils.addAndAdvance(chunkItem, chunkList, chunkItem, chunkIndex, 1)) {
            chunkItem = chunkItems[chunkIndex];
        }
        chunkPaths = Collections.unmodifiableList(chunkList);
    }
}
