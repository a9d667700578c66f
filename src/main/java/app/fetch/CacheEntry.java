/*
 * Holds a request and a text tag that ResourceLoader keeps per key in its cache store.
 */
package app.fetch;

import http.Request;

public final class CacheEntry {
    public Request target;
    public String tag;
}
