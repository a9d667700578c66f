/*
 * Keeps a shared Filter built with argument 1 and two unmodifiable string lists: fragments found
 * in HLS segment and playlist URLs, and playlist name suffixes.
 */
package app.stream.hls;

import java.util.List;

import filters.Filter;

public abstract class HlsPatterns {
    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final Filter defaultBuffer = new Filter(1);
    public static final List hlsSegments;
    public static final List autoPlaylistSuffixes;

    static {

        hlsSegments = List.of("edge-hls.", "/hls/", "/master/", ".m3u8");

        autoPlaylistSuffixes = List.of("_auto.m3u8");
    }
}
