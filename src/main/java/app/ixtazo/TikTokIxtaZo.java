/*
 * Holds fixed lookup lists for one video site: its host, its video path and an audio query
 * parameter, plus a check for app-scheme URLs. Each list is built from a one-element array through
 * ListUtils.addAndWrap, and excludedPatterns is an immutable empty list.
 */
package app.ixtazo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util3.CommonUtils;
import lists.ListUtils;

public abstract class TikTokIxtaZo {
    public static final List tiktokHosts;
    public static final List excludedPatterns;
    public static final List videoPaths;
    public static final List audioParams;

    static {
        Object[] hosts = {"tiktok.com"};
        ArrayList hostList = new ArrayList<>(1);
        Object host = hosts[0];
        tiktokHosts = ListUtils.addAndWrap(host, hostList, host, hostList);
        excludedPatterns = Collections.emptyList();
        Object[] paths = {"tiktok.com/video/"};
        ArrayList pathList = new ArrayList<>(1);
        Object path = paths[0];
        videoPaths = ListUtils.addAndWrap(path, pathList, path, pathList);
        Object[] params = {"mime_type=audio"};
        ArrayList paramList = new ArrayList<>(1);
        Object param = params[0];
        audioParams = ListUtils.addAndWrap(param, paramList, param, paramList);
    }

    /**
     * The url must not be null. Scanning starts at offset 6, the length of the prefix. The result
     * is true only when the returned index is not the end of the string and "://" begins exactly
     * there.
     */
    public static boolean isSnssdkUrl(String url) {
        if (!url.startsWith("snssdk"))
            return false;
        var index = CommonUtils.findNextNonDigit(6, url);
        return index != url.length() && url.indexOf("://", index) == index;
    }
}
