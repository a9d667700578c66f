/*
 * Holds fixed string lists for one site family: a single host name, an empty host list, a CDN host
 * fragment ending in a slash, and a preview path segment. All four are filled once, in the static
 * initializer, when the class is first used.
 */
package app.error.factory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class XnxxHosts {
    public static final List<String> xnxxHosts;
    public static final List<String> noHosts;
    public static final List<String> cdnHosts;
    public static final List<String> previewPaths;

    static {
        Object[] hostItems = {"xnxx.com"};
        ArrayList hostList = new ArrayList<>(1);
        Object hostItem = hostItems[0];
        // Each one-item list comes from ListUtils.addAndWrap, which is given the item and the new
        // list twice. The array indexing before the call only picks out the single element.
        xnxxHosts = ListUtils.addAndWrap(hostItem, hostList, hostItem, hostList);
        noHosts = Collections.emptyList();
        Object[] cdnItems = {"xnxx-cdn.com/"};
        ArrayList cdnList = new ArrayList<>(1);
        Object cdnItem = cdnItems[0];
        cdnHosts = ListUtils.addAndWrap(cdnItem, cdnList, cdnItem, cdnList);
        Object[] previewItems = {"/videopreview/"};
        ArrayList previewList = new ArrayList<>(1);
        Object previewItem = previewItems[0];
        previewPaths = ListUtils.addAndWrap(previewItem, previewList, previewItem, previewList);
    }
}
