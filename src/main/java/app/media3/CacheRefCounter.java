package app.media3;

import java.util.HashMap;

/**
 * How many sources still read each cached file, by path. SampleExtractor counts a use down when a
 * source is finished and deletes the file when its last user is done.
 */
public final class CacheRefCounter {
    public final HashMap refCounts = new HashMap();
}
