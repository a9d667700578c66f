/*
 * Holds fixed URL-matching data as unmodifiable static lists filled once in the static
 * initializer. The lists cover URL fragments for video requests, a host list, API path prefixes,
 * and empty host and path exclusion lists. List.of makes every change attempt throw at runtime.
 */
package app.stream.config;

import java.util.Collections;
import java.util.List;

public abstract class UrlPatterns {
    public static final List videoUrlParts;
    public static final List kickHosts;
    public static final List excludedHosts;
    public static final List apiPathPrefixes;
    public static final List excludedPaths;

    static {

        // The API path fragment appears both here and in apiPathPrefixes.
        videoUrlParts = List.of("/api/video/v1/", ".m3u8");

        kickHosts = List.of("kick.com");

        // Empty, so any lookup in it finds no match.
        excludedHosts = Collections.emptyList();

        apiPathPrefixes = List.of("/api/video/v1/");

        excludedPaths = Collections.emptyList();
    }
}
