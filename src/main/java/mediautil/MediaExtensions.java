package mediautil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Which segment files must go through the muxer: a file in a self-contained container (one
 * header and index per file) cannot be joined byte by byte with the next one.
 */
public final class MediaExtensions {

    /** Extensions of self-contained containers, lower case and without the dot. */
    public static final Set<String> MUXED_CONTAINERS = new HashSet<>(Arrays.asList(
            "mp4", "m4a", "m4v", "mov", "3gp", "3gpp", "webm", "mkv"));

    private MediaExtensions() {
    }

    /** Whether a segment with this extension needs muxing; case does not matter. */
    public static boolean requiresMuxing(String extension) {
        return extension != null && MUXED_CONTAINERS.contains(extension.toLowerCase(Locale.ROOT));
    }
}
