package app.urlrewrite;

import lists.ListUtils;
import app.core.AbstractEncoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class UrlRewriteUtil {
    public static final List rewriters;

    static {
        ArrayList list = new ArrayList<>(1);
        Object rewriter = new HostRewriter();
        rewriters = ListUtils.addAndWrap(rewriter, list, rewriter, list);
    }

    // Keeps the protocol, host, port and path of the new URL but takes the query from the cached one.
    public static String rewriteUrl(URL cachedUrl, URL url)  {
        for (HostRewriter rewriter : (List<HostRewriter>) rewriters) {
            // Only hosts ending in this suffix are rewritten.
            if(url.getHost().endsWith("pstatic.net")) {
                return AbstractEncoder.buildUrl(url.getProtocol(), url.getPort(), url.getHost(), url.getPath(), cachedUrl.getQuery());
            }
        }

        // Any other URL is returned whole, keeping its own query.
        return url.toString();
    }
}
