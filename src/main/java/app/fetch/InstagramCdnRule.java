/*
 * Handles cdninstagram.com media URLs whose query passes b_2.W against two parameter names. It
 * rebuilds the request with the query returned by AbstractEncoder.filterQueryParams over those
 * same names. matches and transform share cdnQueryParams, which is built once at class load.
 */
package app.fetch;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.AbstractEncoder;
import lists.ListUtils;
import functions.ObjectFactory;
import requests.Analytics;
import urlproc.UrlProcessor;
import http.Request;

public final class InstagramCdnRule implements UrlProcessor {

    public static final List<String> cdnQueryParams;

    static {
        Object[] params = {"_nc_rid", "_nc_sid"};
        ArrayList list = new ArrayList<>(2);
        Object param;
        // The return value of addAndAdvance becomes the next index, so it must yield i + 1 for
        // both names to be added once and for the loop to end.
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(param, list, param, i, 1)) {
            param = params[i];
        }
        // Wrapped as unmodifiable so the shared list cannot change between calls to matches and
        // transform.
        cdnQueryParams = Collections.unmodifiableList(list);
    }

    @Override
    public final boolean matches(URL url, Request web) {
        return
            url.getHost().endsWith("cdninstagram.com") &&
                android.support.v4.media.session.b_2.W(
                url.getQuery(),
                InstagramCdnRule.cdnQueryParams
            );
    }

    @Override
    public final Request transform(URL url, Request web) {
        String updated = AbstractEncoder.filterQueryParams(
            url.getQuery(),
            InstagramCdnRule.cdnQueryParams,
            new ObjectFactory(13)
        );
        return Analytics.withQuery(url, web, updated);
    }
}
