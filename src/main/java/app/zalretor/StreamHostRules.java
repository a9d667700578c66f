/*
 * Static matching rules made of one hostname list and one path-fragment list, each paired with an
 * empty exclusion list, all built once in the static initializer through ListUtils.addAndWrap.
 */
package app.zalretor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class StreamHostRules {

    public static final List primaryHosts;
    public static final List primaryExcludes;

    public static final List pathPatterns;
    public static final List pathExcludes;

    static {
        ArrayList hostList = new ArrayList<>(1);
        Object host = "youjizz.com";
        primaryHosts = ListUtils.addAndWrap(host, hostList, host, hostList);
        primaryExcludes = Collections.emptyList();

        ArrayList patternList = new ArrayList<>(1);
        // A path fragment, not a full path, with slashes on both sides.
        Object pattern = "/_hls/videos/";
        pathPatterns = ListUtils.addAndWrap(pattern, patternList, pattern, patternList);
        // Collections.emptyList() is immutable, so this list stays empty unless the initializer
        // changes.
        pathExcludes = Collections.emptyList();
    }

}
