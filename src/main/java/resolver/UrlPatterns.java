/*
 * Holds fixed URL pattern lists and two checks. isRedirectUrl requires AbstractEncoder.isHttps to
 * pass and then consults a helper with the single-entry redirect host list. isSourceApiPath
 * accepts only paths that start with the /api/source/ prefix and satisfy a position check on the
 * rest.
 */
package resolver;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.AbstractEncoder;
import lists.ListUtils;
import app.util3.CommonUtils;

public abstract class UrlPatterns {

    public static final String redirectHost = new String(
            new char[]{'f', 'v', 's', '.', 'i', 'o', '/', 'r', 'e', 'd', 'i',
                    'r', 'e', 'c', 't', 'o', 'r'});

    public static final List<String> redirectHosts;

    public static final List<String> tokenPatterns;

    static {
        Object[] patterns = new String[]{redirectHost};
        ArrayList<String> list = new ArrayList<>(1);
        Object obj = patterns[0];
        redirectHosts = lists.ListUtils.addAndWrap(obj, list, obj, list);
        Object[] $patterns = new String[]{"www", "ff-", ".com", "/token"};
        ArrayList<String> $list = new ArrayList<>(4);
        Object pattern;
        for (int i = 0; i < 4; i = ListUtils.addAndAdvance(pattern, $list, pattern, i, 1)) {
            pattern = $patterns[i];
        }
        tokenPatterns = Collections.unmodifiableList($list);
    }

    public static boolean isRedirectUrl(String href) {
        return AbstractEncoder.isHttps(href)
                && android.support.v4.media.session.b_2.W(href, redirectHosts);
    }

    public static boolean isSourceApiPath(URL url) {
        String sourceName = url.getPath();
        if (!sourceName.startsWith("/api/source/")) {
            return false;
        }
        // 12 is the length of /api/source/, so the scan begins right after the prefix; for a
        // 20-character path, a returned 20 passes, while 12 or 15 fails.
        int position = CommonUtils.findNextNonLetterOrDigit(12, sourceName);
        return position > 12 && position == sourceName.length();
    }

}
