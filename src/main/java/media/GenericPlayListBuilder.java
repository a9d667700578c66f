/*
 * Collects playlist fields and produces a validated GenericPlayList. Fields are loosely typed so
 * that the second constructor can store its arguments as given, and build casts them back to
 * http.Request and List. The first constructor starts with empty, modifiable lists for callers to
 * add to before build runs.
 */
package media;

import app.core2.MultiTypeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class GenericPlayListBuilder {
    public String attachedDataId;
    public String title;
    /**
     * Final, so the config request chosen at construction cannot be replaced.
     */
    public final Serializable configUrl;
    public String displayUrl;
    public Serializable thumbnailRequest;
    public Object mediaItems;
    public Object mediaItemsToIgnore;
    public Object playListsToIgnore;

    public GenericPlayListBuilder(http.Request request) {
        // Empty lists with room for four entries each; callers add to them through the
        // Object-typed fields.
        this.mediaItems = new ArrayList<>(4);
        this.mediaItemsToIgnore = new ArrayList<>(4);
        this.playListsToIgnore = new ArrayList<>(4);
        this.configUrl = request;
    }

    /**
     * Checks run in this order: config request set, media items present, every item the same type
     * as the first, every file item carrying a height. The first failure throws, and no playlist
     * is returned.
     */
    public GenericPlayList build() {
        http.Request configRequest2 = (http.Request) this.configUrl;
        if (configRequest2 == null) { throw new RuntimeException("configUrl not set"); }
        if (this.mediaItems == null || ((List) this.mediaItems).isEmpty()) { throw new RuntimeException("MediaItems not set"); }
        String str = this.attachedDataId;
        String str2 = this.title;
        String str3 = this.displayUrl;
        http.Request request = (http.Request) this.thumbnailRequest;
        List list = (List) this.mediaItems;
        List list2 = (List) this.mediaItemsToIgnore;
        List list3 = (List) this.playListsToIgnore;
        GenericPlayList genericPlayList = new GenericPlayList();
        if (list.isEmpty()) { throw new IllegalArgumentException("No media items"); }
        for (int i = 1; i < list.size(); i++) {
            // Each item is compared against item 0, so one odd type anywhere fails; for example
            // types 1, 1, 2 throw at index 2.
            if (((GenericMediaItem) list.get(i)).mediaType != ((GenericMediaItem) list.get(0)).mediaType) { throw new IllegalArgumentException("Invalid media type - all media items must be the same type"); }
        }

        Iterator it = list.iterator();
        while (it.hasNext()) {
            GenericMediaItem genericMediaItem = (GenericMediaItem) it.next();
            // Only type 1 (file) needs a height; the stream types may have none.
            if (genericMediaItem.mediaType == 1 && !genericMediaItem.hasHeight()) { throw new IllegalArgumentException("File media item without quality"); }
        }

        genericPlayList.configRequest = configRequest2;
        genericPlayList.attachedDataId = str;
        if (str2 == null) { str2 = "";
        }
        genericPlayList.title = str2;
        genericPlayList.displayUrl = str3;
        genericPlayList.thumbnailRequest = request;
        // highest quality first
        TreeMap treeMap = new TreeMap(Collections.reverseOrder());
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            GenericMediaItem genericMediaItem2 = (GenericMediaItem) it2.next();
            // Items without a height share key 0; heights 720, 1080 and a second 720 end up as
            // [1080, second 720].
            treeMap.put(Integer.valueOf(genericMediaItem2.hasHeight() ? genericMediaItem2.height.intValue() : 0), genericMediaItem2);
        }
        genericPlayList.mediaItems = new ArrayList(treeMap.values());
        // The ignore lists are assigned, not copied, so the playlist and the builder share the
        // same list objects.
        genericPlayList.mediaItemsToIgnore = list2;
        genericPlayList.playListsToIgnore = list3;
        return genericPlayList;
    }

    /**
     * Stores each argument in its field unchanged; build later casts configUrl to http.Request and
     * the three list fields to List.
     */
    public GenericPlayListBuilder(String attachedDataId, String title, ArrayList configUrl, String displayUrl, String thumbnailRequest, String mediaItems, String mediaItemsToIgnore, MultiTypeHelper playListsToIgnore) {
        this.attachedDataId = attachedDataId;
        this.title = title;
        this.configUrl = configUrl;
        this.displayUrl = displayUrl;
        this.thumbnailRequest = thumbnailRequest;
        this.mediaItems = mediaItems;
        this.mediaItemsToIgnore = mediaItemsToIgnore;
        this.playListsToIgnore = playListsToIgnore;
    }
}
