/*
 * Holds constant lists of video host names and URL path prefixes, written without a scheme and
 * starting at the host, plus two empty lists. All four lists are unmodifiable, so adding to any of
 * them throws UnsupportedOperationException.
 */
package app.video.hosts;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class VideoHosts {
    public static final List<String> videoHosts = Collections.unmodifiableList(Arrays.asList(
            "tokyomotion.com",
            "tokyomotion.net"
    ));

    public static final List<String> noHosts = Collections.emptyList();

    public static final List<String> videoPathPrefixes = Collections.unmodifiableList(Arrays.asList(
            "tokyomotion.com/get_file/",
            "tokyomotion.com/video/",
            "tokyomotion.com/filev.php",

            "tokyomotion.net/video/",
            "tokyomotion.net//video/",
            "tokyomotion.net/vsrc/"
    ));

    public static final List<String> noPaths = Collections.emptyList();
}
