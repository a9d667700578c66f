/*
 * Rewrites ok.ru video embed requests that ask for autoplay into a new request whose URL has the
 * autoplay query parameter removed.
 */
package ik;

import app.core.AbstractEncoder;

import urlproc.UrlProcessor;

import functions.ObjectFactory;

import lists.ListUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import http.Request;

public final class OkRuAutoplayHandler implements UrlProcessor {
    @Override
    public final boolean matches(URL embedUrl, Request request) {
        // Matches only when both substrings appear in the request URL.
        return request.url.contains("ok.ru/videoembed/") && request.url.contains("autoplay=1");
    }

    @Override
    public final Request transform(URL embedUrl, Request originalRequest) {
        ObjectFactory cleaningFunction = new ObjectFactory(13);
        String inputQuery = embedUrl.getQuery();
        ArrayList<String> paramList = new ArrayList<>(1);
        List queryParamsToRemove = ListUtils.addAndWrap("autoplay", paramList, "autoplay", paramList);
        // The query is taken from embedUrl rather than from the request, and is filtered against a
        // list holding autoplay.
        String filteredQuery = AbstractEncoder.filterQueryParams(inputQuery, queryParamsToRemove, cleaningFunction);
        String protocol = embedUrl.getProtocol();
        String hostname = embedUrl.getHost();
        String path = embedUrl.getPath();
        // Rebuilds the URL from embedUrl's protocol, port, host and path plus the filtered query.
        // The result wraps the original request.
        String cleanUrl = AbstractEncoder.buildUrl(protocol, embedUrl.getPort(), hostname, path, filteredQuery);
        return new Request(cleanUrl, originalRequest);
    }
}
