package adfilter;

import adblock.FilterResult;

import java.util.List;

/**
 * What the request filters and the page scripts ask an ad-block engine (a filter set under its
 * read-write lock, TypedHolder's engine role): element-hiding selectors and exceptions for a
 * page, whether a request is blocked, and whether a page is excepted from filtering.
 */
public interface FilterEngine {

    /** The element-hiding selectors for the page. */
    List findEntries(String url, String host);

    /** The element-hiding exception selectors for the page. */
    List listEntries(String url, String host);

    /** Whether the request is blocked; the matching rule goes into filterResult. */
    boolean addEntry(String url, RequestFlags requestFlags, String host, String origin, long options, FilterResult filterResult);

    /** Whether the page is excepted from filtering by a document exception. */
    boolean isAllowed(String url, String host);

    /** Whether the page is excepted from filtering or from element hiding. */
    boolean hasEntry(String url, String host);
}
