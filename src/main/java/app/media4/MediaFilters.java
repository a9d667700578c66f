/*
 * Builds static filter lists once, at class load. Three hold a single string each, wrapped by
 * ListUtils.addAndWrap: a host pattern, a CDN pattern and a preview path pattern. The fourth is an
 * empty host exclusion list.
 */
package app.media4;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MediaFilters {
    public static final List hostPatterns;
    public static final List excludedHosts;
    public static final List cdnPatterns;
    public static final List previewPathPatterns;

    static {
        Object[] hosts = {"xvideos."};
        ArrayList hostList = new ArrayList<>(1);
        Object host = hosts[0];
        hostPatterns = ListUtils.addAndWrap(host, hostList, host, hostList);
        // This is the shared immutable empty list, so nothing can be added to the host exclusions
        // later.
        excludedHosts = Collections.emptyList();
        Object[] cdns = {"xvideos-cdn.com/"};
        ArrayList cdnList = new ArrayList<>(1);
        Object cdn = cdns[0];
        cdnPatterns = ListUtils.addAndWrap(cdn, cdnList, cdn, cdnList);
        Object[] previews = {"/videopreview/"};
        ArrayList previewList = new ArrayList<>(1);
        Object preview = previews[0];
        previewPathPatterns = ListUtils.addAndWrap(preview, previewList, preview, previewList);
    }
}
