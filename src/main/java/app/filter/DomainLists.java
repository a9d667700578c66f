/*
 * Holds fixed match lists for one site: its domain, a download URL fragment and a file path
 * fragment, each in a one-element list, plus an empty list of additional domains.
 */
package app.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DomainLists {
    public static final List domains;
    public static final List additionalDomains;
    public static final List fileUrlPatterns;
    public static final List filePathPatterns;

    static {
        Object[] domainValues = {"porntrex.com"};
        ArrayList domainList = new ArrayList<>(1);
        Object domain = domainValues[0];
        // Each list is built the same way: a one-element array supplies the value, which
        // addAndWrap combines with a new list of capacity 1.
        domains = lists.ListUtils.addAndWrap(domain, domainList, domain, domainList);
        additionalDomains = Collections.emptyList();
        Object[] fileUrlValues = {"porntrex.com/get_file/"};
        ArrayList fileUrlList = new ArrayList<>(1);
        Object fileUrl = fileUrlValues[0];
        fileUrlPatterns = lists.ListUtils.addAndWrap(fileUrl, fileUrlList, fileUrl, fileUrlList);
        Object[] filePathValues = {"/gen/www.porntrex.com/get_file/"};
        ArrayList filePathList = new ArrayList<>(1);
        Object filePath = filePathValues[0];
        filePathPatterns = lists.ListUtils.addAndWrap(filePath, filePathList, filePath, filePathList);
    }
}
