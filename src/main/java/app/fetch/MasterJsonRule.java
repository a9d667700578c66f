/*
 * Turns requests for a master.json manifest on a subclass-chosen CDN host into requests for
 * master.mpd at the same location. matches checks the host suffix and the path. transform filters
 * the query against base64InitParams and replaces the last master.json in the path with
 * master.mpd. It then rebuilds the full URL and passes the original Request along to the new one.
 */
package app.fetch;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.core.AbstractEncoder;
import functions.ObjectFactory;
import lists.ListUtils;
import urlproc.UrlProcessor;
import http.Request;

// Rewrites master.json to master.mpd on the given CDN host
public abstract class MasterJsonRule implements UrlProcessor {

    public static final List<String> base64InitParams;

    static {
        Object[] params = {"base64_init"};
        ArrayList list = new ArrayList<>(1);
        Object param = params[0];
        base64InitParams = ListUtils.addAndWrap(param, list, param, list);
    }

    @Override
    public final boolean matches(URL url, Request request) {
        return url.getHost().endsWith(this.cdnHost()) && url
            .getPath()
            .contains("master.json");
    }

    @Override
    public final Request transform(URL url, Request request) {
        String query = AbstractEncoder
            .filterQueryParams(
                url.getQuery(),
                base64InitParams,
                new ObjectFactory(13)
            );

        String path = url.getPath();
        // Takes the last occurrence, so /a/master.json/b/master.json becomes
        // /a/master.json/b/master.mpd.
        int idx = path.lastIndexOf("master.json");
        String newPath;
        if (idx != -1) {
            final int length = path.length() - 1;
            // 11 is the length of "master.json", and the new path is one character shorter; for
            // example, /v/123/master.json becomes /v/123/master.mpd, and any text after the name
            // is kept.
            newPath = new StringBuilder(length)
                .append(path, 0, idx)
                .append("master.mpd")
                .append(path, idx + 11, path.length())
                .toString();
        } else {
            // matches already requires master.json in the path, so this branch runs only when
            // transform is called without a prior match.
            newPath = path;
        }

        String result = AbstractEncoder.buildUrl(url.getProtocol(), url.getPort(), url.getHost(), newPath, query);
        return new Request(result, request);
    }

    public abstract String cdnHost();
}
