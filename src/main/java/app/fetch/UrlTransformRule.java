/*
 * Implements a dozen small URL rules in one class, selected by the kind given to the constructor.
 * matches and transform switch on the same kind, and kind 11 or any unlisted value falls to the
 * default branch in both. Kinds 0, 1, 2 and 5 rebuild the URL, kind 4 filters the query, and kinds
 * 3, 6 and 7 edit a copy of the headers. Kinds 8 to 11 pass the URL to Analytics.withQuery with a
 * null query. transform does not re-check what matches tests.
 */
package app.fetch;

import com.applovin.impl.h8_2;

import pool.BoundedPool;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import app.hosts.VideoHosts;
import app.hosts5.SiteHosts;
import app.player.config.PlayerConfigMatcher;
import app.social.urls.InstagramUrls;
import app.util3.CommonUtils;
import pairs.SourceGroup;
import lists.ListUtils;
import requests.Analytics;
import urlproc.UrlProcessor;
import rumble.HostList;
import http.Request;

/**
 * Consolidated rule class for simple "test host/path → transform URL/query/headers → emit Request" rules.
 */
public final class UrlTransformRule implements UrlProcessor {
    public final int kind;

    public UrlTransformRule(int kind) {
        this.kind = kind;
    }

    /**
     * Each branch returns a new Request. The URL-rewriting branches pass web as the second
     * argument, while the header branches build the Request from web.url and the copied header map
     * only.
     */
    @Override
    public final Request transform(URL url, Request web) {
        switch (kind) {
            case 0: {   // bfzycdn.com video
                String fullPathQuery = com.bumptech.glide.d_2.S(web.url);
                return new Request(fullPathQuery, web);
            }
            case 1: {   // Instagram post: append __a=1&__d=dis
                String url1 = web.url;
                List<String> prefixes = InstagramUrls.postUrlPrefixes;
                String withQuery;
                // Only the fixed query is passed to buildUrl, so any existing query on the post
                // URL is dropped rather than merged. A malformed URL is logged, and the request
                // keeps its original URL.
                try {
                    URL instaUrl = new URL(url1);
                    String query = "__a=1&__d=dis";
                    String protocol = instaUrl.getProtocol();
                    String host = instaUrl.getHost();
                    
                    withQuery = AbstractEncoder.buildUrl(protocol, instaUrl.getPort(), host, instaUrl.getPath(), query);
                } catch (MalformedURLException e) {
                    AnalyticsReporter.logError(e);
                    withQuery = url1;
                }
                return new Request(withQuery, web);
            }
            case 2: {   // Instagram graphql query: rebuild post URL from the shortcode variable
                String url2 = web.url;
                List<String> prefixes = InstagramUrls.postUrlPrefixes;
                String variables = AbstractEncoder.getQueryParamFromUrl(com.bumptech.glide.d_2.S(url2), "variables");
                String shortcode;
                try {
                    // optString yields an empty string when the key is absent. Any parse failure
                    // is logged and also falls back to an empty shortcode, which leaves the URL
                    // unchanged below.
                    shortcode = new JSONObject(variables).optString("shortcode");
                } catch (Exception e) {
                    AnalyticsReporter.logError(e);
                    shortcode = "";
                }
                String newUrl = url2;
                if (CommonUtils.isNotEmpty(shortcode)) {
                    newUrl = h8_2.k("https://www.instagram.com/p/", shortcode, "?__a=1&__d=dis");
                }
                return new Request(newUrl, web);
            }
            case 3: {   // tnmr.org: Accept-Language header
                // The headers are copied so the original Request's map is left untouched; put
                // replaces any Accept-Language already present.
                Map<String, String> newHeaders = new HashMap<>(web.headers);
                newHeaders.put("Accept-Language", "en-US,en;q=0.9,vi-VN;q=0.8,vi;q=0.7");
                return new Request(web.url, newHeaders);
            }
            case 4: {   // _HLS_ query params
                // This single-name list is rebuilt on every call, unlike the static lists in the
                // other rule classes.
                Object[] hlsParams = {"_HLS_"};
                ArrayList list = new ArrayList<>(1);
                Object param = hlsParams[0];
                List filterParams = ListUtils.addAndWrap(param, list, param, list);
                String filteredQuery = AbstractEncoder.filterQueryParams(
                    url.getQuery(),
                    filterParams,
                    new BoundedPool(13)
                );
                return Analytics.withQuery(url, web, filteredQuery);
            }
            case 5: {   // PlayerConfigMatcher
                List<String> hosts = PlayerConfigMatcher.allowedHosts;
                // Moves video_id to a vid parameter on /player_config_json of the same host; for
                // example, ?video_id=42 becomes /player_config_json?vid=42.
                String queryString = "vid=" + AbstractEncoder.findQueryParam(url, "video_id");
                String flippedJson = AbstractEncoder.buildUrl(url.getProtocol(), url.getPort(), url.getHost(), "/player_config_json", queryString);
                return new Request(flippedJson, web);
            }
            case 6: {   // storage.bunnycdn.com: drop Referer header
                Map<String, String> filteredHeaders = new HashMap<>(web.headers);
                // Removing an absent key does nothing, so a request without Referer passes through
                // with only its headers copied.
                filteredHeaders.remove("Referer");
                return new Request(web.url, filteredHeaders);
            }
            case 7: {   // akamai-video-content.com: Accept-Language header
                Map<String, String> newHeaders = new HashMap<>(web.headers);
                newHeaders.put("Accept-Language", "en-US,en;q=0.9");
                return new Request(web.url, newHeaders);
            }
            // Kinds 8 to 11 all pass a null query to Analytics.withQuery and differ only in which
            // URLs matches accepts.
            case 8: {   // rdtcdn.com hls videos
                return Analytics.withQuery(url, web, null);
            }
            case 9: {   // rumble live hls
                return Analytics.withQuery(url, web, null);
            }
            case 10: {  // rumble cdn mp4
                return Analytics.withQuery(url, web, null);
            }
            default: {  // ypncdn.com hls videos
                return Analytics.withQuery(url, web, null);
            }
        }
    }

    @Override
    public final boolean matches(URL url, Request web) {
        switch (kind) {
            case 0: { // bfzycdn.com video
                return web.url.contains("bfzycdn.com/video/");
            }
            case 1: { // Instagram post
                String url1 = web.url;
                // The second condition stops the rule from matching its own rewritten URL, which
                // already carries __a=1&__d=dis, so the rule applies only once.
                return android.support.v4.media.session.b_2.W(
                    url1, InstagramUrls.postUrlPrefixes) && !url1.contains("__a=1&__d=dis");
            }
            case 2: { // Instagram graphql query with shortcode
                String url2 = web.url;
                List<String> prefixes = InstagramUrls.postUrlPrefixes;
                // All three checks must pass: the host check by b_2.L against
                // InstagramUrls.hostUrls, a /graphql/query path, and the text shortcode anywhere
                // in the URL, which transform later reads from the variables parameter.
                return android.support.v4.media.session.b_2.L(AbstractEncoder.getUrlHost(url2), (List) InstagramUrls.hostUrls)
                    && url2.contains("/graphql/query")
                    && url2.contains("shortcode");
            }
            case 3: { // tnmr.org
                return url.getHost().endsWith("tnmr.org");
            }
            case 4: { // any query param starting with _HLS_
                String query = url.getQuery();
                // A null or empty query yields an empty list, so such URLs never match.
                List pairs = CommonUtils.isNullOrEmpty(query) ? Collections.emptyList() : AbstractEncoder.parseQueryParams(query);
                for (Iterator iterator = pairs.iterator(); iterator.hasNext();) {
                    SourceGroup pair = (SourceGroup) iterator.next();
                    // Parameter names are uppercased before the prefix test, so _hls_msn and
                    // _HLS_part both match.
                    if (((String) pair.first).toUpperCase().startsWith("_HLS_")) {
                        return true;
                    }
                }
                return false;
            }
            case 5: { // PlayerConfigMatcher
                return PlayerConfigMatcher.isPlayerConfigUrl(url);
            }
            case 6: { // storage.bunnycdn.com
                return url.getHost().endsWith("storage.bunnycdn.com");
            }
            case 7: { // akamai-video-content.com
                return url.getHost().endsWith("akamai-video-content.com");
            }
            case 8: { // rdtcdn.com hls videos
                List<String> urls = VideoHosts.redtubeHosts;
                // Uses contains, not endsWith, so the text may appear anywhere in the host; the
                // path must also include /hls/videos/.
                return url.getHost().contains("rdtcdn.com") && url.getPath().contains("/hls/videos/");
            }
            case 9: { // rumble live hls
                List<String> urls = HostList.hosts;
                // All three substrings are needed: a host containing rumble. with the path
                // /live-hls/x/playlist.m3u8 matches, while the same host with /live-hls/x/chunk.ts
                // does not.
                return url.getHost().contains("rumble.") && url.getPath().contains("/live-hls") && url.getPath().contains("/playlist.m3u8");
            }
            case 10: { // rumble cdn mp4
                List<String> urls = HostList.hosts;
                // Requires cdn.rumble. in the host, plus /video/ and .mp4 anywhere in the path, as
                // in /video/a/b.mp4.
                return url.getHost().contains("cdn.rumble.") && url.getPath().contains("/video/") && url.getPath().contains(".mp4");
            }
            default: { // ypncdn.com hls videos
                List<String> urls = SiteHosts.youpornHosts;
                return url.getHost().contains("ypncdn.com") && url.getPath().contains("/hls/videos/");
            }
        }
    }
}
