/*
 * Holds fixed string lists for one site: a download-path marker, the site's host and two empty
 * lists. Each non-empty list is built once at class load through ListUtils.addAndWrap, from a
 * one-element array and an ArrayList sized to it.
 */
package app.sites.upornia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public abstract class UporniaHosts {

    public static final List downloadMarkers;
    public static final List emptyHosts;
    public static final List emptyPaths;
    public static final List getFileMarkers;
    public static final List siteHosts;


    static {
        Object[] m = new Object[]{
                "upornia.com/get_file/"
        };
        Object element = m[0];

        ArrayList list = new ArrayList(m.length);
        // getFileMarkers and downloadMarkers hold the same string but are built as separate lists.
        getFileMarkers = ListUtils.addAndWrap(element, list, element, list);

        Object[] m2 = new Object[]{
                "upornia.com"
        };
        Object element2 = m2[0];

        ArrayList list2 = new ArrayList(m2.length);
        // siteHosts holds the bare host, which is shorter than the path markers above.
        siteHosts = ListUtils.addAndWrap(element2, list2, element2, list2);

        emptyPaths = Collections.emptyList();

        Object[] m5 = new Object[]{
                "upornia.com/get_file/"
        };
        Object element5 = m5[0];

        ArrayList list5 = new ArrayList(m5.length);
        downloadMarkers = ListUtils.addAndWrap(element5, list5, element5, list5);

        emptyHosts = Collections.emptyList();

    }

}
