/*
 * Base rule for CDN hosts that serve files under /get_file/. A subclass supplies the host suffix.
 * matches checks the host, the path and the query, passing the query to b_2.W with the single
 * listed parameter name. transform hands the URL to Analytics.withQuery with a null query.
 */
package app.fetch;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lists.ListUtils;
import requests.Analytics;
import urlproc.UrlProcessor;
import http.Request;

public abstract class GetFileRule implements UrlProcessor {

    /**
     * Holds just "rnd", the parameter name passed to the query check in matches.
     */
    public static final List<String> getFileParams;

    static {
        Object[] params = {"rnd"};
        ArrayList list = new ArrayList<>(1);
        Object param = params[0];
        getFileParams = ListUtils.addAndWrap(param, list, param, list);
    }

    @Override
    public final boolean matches(URL url, Request request) {
        // endsWith lets any subdomain of cdnHost() match, and also any host that simply ends in
        // the same characters.
        return url.getHost().endsWith(cdnHost()) && url
            .getPath()
            .contains("/get_file/") && android.support.v4.media.session.b_2.W(
            url.getQuery(),
            GetFileRule.getFileParams
        );
    }

    @Override
    public final Request transform(URL url, Request request) {
        return Analytics.withQuery(url, request, (String) null);
    }

    public abstract String cdnHost();
}
