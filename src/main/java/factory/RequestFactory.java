package factory;

import http.Request;

/**
 * Builds the request for one media address found on a page, with whatever headers the site
 * needs (the quality parsers hand one to QualityUtils when they sort the sources).
 */
public interface RequestFactory {
    Request create(String url);
}
