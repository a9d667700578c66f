package adfilter;

import java.util.ArrayList;

/**
 * What the page-wide exception rules (WhiteListFilter) say about the page last asked about: no
 * filtering at all ($document), no element hiding ($elemhide), no generic element hiding
 * ($generichide: skipEmptyDomains) and no generic blocking rules ($genericblock: disableGeneric).
 * The answer is kept until another page or host is asked about; the fields are read under this
 * object's monitor.
 */
public final class FilterCache {
    public String pageUrl;
    public String pageHost;
    /** Filtering is off on the page. */
    public boolean documentAllowed;
    /** Element hiding is off on the page. */
    public boolean loaded;
    public boolean skipEmptyDomains;
    public boolean disableGeneric;

    /** Starts with no page: the next prepare computes the flags. */
    public synchronized void initialize() {
        pageUrl = null;
        pageHost = null;
        documentAllowed = false;
        loaded = false;
        skipEmptyDomains = false;
        disableGeneric = false;
    }

    /** Makes the flags answer for the page at url (host) under the given filter lists. */
    public synchronized void prepare(String url, String host, ArrayList filterLists) {
        if (url == null || host == null) {
            initialize();
            return;
        }
        if (url.equals(pageUrl) && host.equals(pageHost)) {
            return;
        }
        boolean document = false;
        boolean elemhide = false;
        boolean generichide = false;
        boolean genericblock = false;
        for (Object listObject : filterLists) {
            for (Object filterObject : ((FilterList) listObject).whiteListFilters) {
                WhiteListFilter filter = (WhiteListFilter) filterObject;
                document |= filter.matches(url, host, WhiteListFilter.DOCUMENT);
                elemhide |= filter.matches(url, host, WhiteListFilter.ELEMHIDE);
                generichide |= filter.matches(url, host, WhiteListFilter.GENERICHIDE);
                genericblock |= filter.matches(url, host, WhiteListFilter.GENERICBLOCK);
            }
        }
        pageUrl = url;
        pageHost = host;
        documentAllowed = document;
        loaded = elemhide || document;
        skipEmptyDomains = generichide;
        disableGeneric = genericblock;
    }

    /** Same as prepare: the engine's page checks call it before reading isReady or loaded. */
    public void update(String url, String host, ArrayList filterLists) {
        prepare(url, host, filterLists);
    }

    /** Filtering is off on the page last prepared. */
    public synchronized boolean isReady() {
        return documentAllowed;
    }
}
