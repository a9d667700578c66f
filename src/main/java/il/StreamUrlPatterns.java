/*
 * Groups fixed string lists used to recognize stream URLs: HLS path markers, site names and media
 * file suffixes, along with two empty lists for blocked names and suffixes.
 */
package il;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class StreamUrlPatterns {
    public static final List<String> hlsPathMarkers = Collections.unmodifiableList(new ArrayList<String>(3) {{
        add("doppiocdn.com/hls/");
        add("/master/");
        add("_auto.m3u8");
    }});

    public static final List<String> siteNames = Collections.unmodifiableList(new ArrayList<String>(3) {{
        add("stripchat");
        add("livesexcams9.");
        add("xhamsterlive");
    }});

    /**
     * Empty and unmodifiable, so any attempt to add to it throws.
     */
    public static final List<String> blockedSiteNames = Collections.emptyList();

    public static final List<String> mediaSuffixes = Collections.unmodifiableList(new ArrayList<String>(2) {{
        add("_auto.m3u8");
        add("/video.mp4");
    }});

    public static final List<String> blockedSuffixes = Collections.emptyList();
}
