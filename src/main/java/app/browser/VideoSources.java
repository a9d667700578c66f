/*
 * Keeps a static list of video sources and finds the entry for a URL. findSource passes the URL
 * through HostPrefixStripper, then looks for the video-path marker followed by a digit, and
 * returns null when no entry matches.
 */
package app.browser;

import java.util.ArrayList;
import java.util.List;

import lists.ListUtils;
import ii.HostPrefixStripper;

public abstract class VideoSources {
    public static final List sources;

    static {
        Object[] candidates = {new VideoSource()};
        ArrayList list = new ArrayList<>(1);
        Object first = candidates[0];
        sources = ListUtils.addAndWrap(first, list, first, list);
    }

    public static VideoSource findSource(String url) {
        String strip = HostPrefixStripper.stripPrefixesAndSlash(url);
        for (VideoSource next : (List<VideoSource>) sources) {
            // getClass throws NullPointerException if the list holds a null entry.
            next.getClass();
            int index = strip.indexOf("cda.pl/video/");
            if (index != -1) {
                // Moves past the 13-character marker to the first character after it.
                index += 13;
                // A video link continues with the numeric video id
                if (index < strip.length() && Character.isDigit(strip.charAt(index))) {
                    return next;
                }
            }
        }
        return null;
    }
}
