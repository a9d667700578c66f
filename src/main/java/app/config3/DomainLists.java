/*
 * Builds fixed string lists once, when the class loads: two host name lists, an empty list and a
 * list with one path prefix. The host lists are wrapped with Collections.unmodifiableList, so
 * callers that try to change them get an exception.
 */
package app.config3;

import lists.ListUtils;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DomainLists {
    public static final List domains;
    public static final List mirrorDomains;
    public static final List noDomains;
    public static final List previewPaths;

    static {
        String[] strArr = {"hdsex.org", "hdsex2.com"};
        ArrayList arrayList = new ArrayList(2);
        // The loop body is empty, so each step takes its next index from the return value of
        // ListUtils.addAndAdvance, and the loop only ends when that value reaches 2.
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(strArr[i], arrayList, strArr[i], i, 1)) {
        }
        domains = Collections.unmodifiableList(arrayList);
        noDomains = Collections.emptyList();
        String[] strArr2 = {"hdsex.org", "hdsex2.com"};
        ArrayList arrayList2 = new ArrayList(2);
        for (int i2 = 0; i2 < 2; i2 = ListUtils.addAndAdvance(strArr2[i2], arrayList2, strArr2[i2], i2, 1)) {
        }
        mirrorDomains = Collections.unmodifiableList(arrayList2);
        String[] strArr3 = {"/preview/"};
        ArrayList arrayList3 = new ArrayList(1);
        String str = strArr3[0];
        previewPaths = ListUtils.addAndWrap(str, arrayList3, str, arrayList3);
    }
}
