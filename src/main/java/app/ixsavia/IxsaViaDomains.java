/*
 * Holds fixed site lists as static constants, built once when the class loads: one domain, one
 * download path prefix, and an empty exclusion list for each.
 */
package app.ixsavia;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class IxsaViaDomains {
	
	public static final List<String> ixsaViaDomains;

    public static final List<String> excludedDomains;

    public static final List<String> ixsaViaDownloadPrefixes;
        
    public static final List<String> excludedDownloadPrefixes;

    static {
        Object[] domains = {"ixsavia.com"};
        // Each list is sized for the single entry it receives; the exclusion lists come from
        // Collections.emptyList and so reject any change.
        ArrayList domainList = new ArrayList<>(1);
        Object domain = domains[0];
        ixsaViaDomains = ListUtils.addAndWrap(domain, domainList, domain, domainList);
        excludedDomains = Collections.emptyList();
        Object[] prefixes = {"ixsavia.com/get_file/"};
        ArrayList prefixList = new ArrayList<>(1);
        Object prefix = prefixes[0];
        ixsaViaDownloadPrefixes = ListUtils.addAndWrap(prefix, prefixList, prefix, prefixList);
        excludedDownloadPrefixes = Collections.emptyList();
    }
    
}
