package app.media3;

import java.util.HashMap;

/**
 * A tab's in-memory record of the media requests it has seen, keyed by address hash or video id
 * (CacheEntry values); cleared with the tab's other loader state.
 */
public final class CacheStore {
    public HashMap entries;
}
