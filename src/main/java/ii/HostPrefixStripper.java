/*
 * Normalizes hosts and URLs by repeatedly stripping leading www, w3 and m labels, so that variants
 * of the same site compare equal.
 */
package ii;

import app.core.AbstractEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class HostPrefixStripper {
    public static final List<String> mobilePrefixes = Collections.unmodifiableList(new ArrayList<String>(3) {{
        add("www.m.");
        add("w3.m.");
        add("m.");
    }});
    public static final List<String> wwwPrefixes = Collections.unmodifiableList(new ArrayList<String>(3) {{
        add("www.");
        add("w3.");
        add("m.");
    }});

    public static String stripWwwPrefixes(String url) {
        String host = AbstractEncoder.getUrlHost(url);
        return stripPrefixes(host, wwwPrefixes);
    }

    public static String stripPrefixesAndSlash(String url) {
        String baseUrl = AbstractEncoder.stripScheme(url);
        baseUrl = stripPrefixes(baseUrl, wwwPrefixes);
        // Only one trailing slash is removed.
        if (baseUrl.endsWith(Character.toString('/'))) {
            int lastSlash = baseUrl.lastIndexOf('/');
            baseUrl = baseUrl.substring(0, lastSlash);
        }
        return baseUrl;
    }

    public static String stripPrefixes(String url, List<String> prefixes) {
        int dotIndex = 0;
        outer:
        while (true) {
            Iterator<String> iterator = prefixes.iterator();
            while (iterator.hasNext()) {
                String prefix = iterator.next();
                if (url.startsWith(prefix, dotIndex)) {
                    dotIndex = url.indexOf('.', dotIndex) + 1;
                    continue outer;
                }
            }
            return url.substring(dotIndex);
        }
    }
}
