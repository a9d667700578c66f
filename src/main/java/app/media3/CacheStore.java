package app.media3;

import java.util.HashMap;

import app.fetch.CacheEntry;
import app.util3.CommonUtils;
import http.Request;

/**
 * A tab's in-memory record of the media requests it has seen, keyed by address hash or video id
 * (CacheEntry values); cleared with the tab's other loader state.
 */
public final class CacheStore {
    public HashMap entries;

    /**
     * The entry under key, made when there is none yet. A non-null target (the thumbnail request)
     * and a non-empty tag (the title) replace the entry's values; null or empty ones keep them.
     */
    public CacheEntry createEntry(String key, Request target, String tag) {
        if (entries == null) {
            entries = new HashMap(4);
        }
        CacheEntry entry = (CacheEntry) entries.get(key);
        if (entry == null) {
            entry = new CacheEntry();
        }
        if (target != null) {
            entry.target = target;
        }
        if (CommonUtils.isNotEmpty(tag)) {
            entry.tag = tag;
        }
        entries.put(key, entry);
        return entry;
    }
}
