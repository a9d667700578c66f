/*
 * Builds once, at class load, the three Instagram post path prefixes as an unmodifiable list and
 * the host list through ListUtils.addAndWrap.
 */
package app.social.urls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

/**
 * URL patterns for Instagram media links.
 */
public abstract class InstagramUrls {

    public static final List<String> hostUrls;

    public static final List<String> postUrlPrefixes;

    static {
        // The loop advances only by the index that addAndAdvance returns; the for header never
        // increments i.
        Object[] prefixes = {"instagram.com/p/", "instagram.com/tv/", "instagram.com/reel/"};
        ArrayList prefixList = new ArrayList(3);
        for (int i = 0; i < 3; ) {
            Object prefix = prefixes[i];
            i = ListUtils.addAndAdvance(prefix, prefixList, prefix, i, 1);
        }
        postUrlPrefixes = Collections.unmodifiableList(prefixList);

        Object[] hosts = {"instagram.com"};
        ArrayList hostList = new ArrayList(1);
        Object host = hosts[0];
        hostUrls = lists.ListUtils.addAndWrap(host, hostList, host, hostList);
    }
}
