package requests;

import java.net.URL;

import http.Request;

/**
 * Builds the rewritten request of a URL rule.
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * url with its query replaced by query (a null or empty query leaves none), sent with the
     * headers of request.
     */
    public static Request withQuery(URL url, Request request, String query) {
        StringBuilder address = new StringBuilder();
        address.append(url.getProtocol()).append("://").append(url.getHost());
        if (url.getPort() != -1) {
            address.append(':').append(url.getPort());
        }
        address.append(url.getPath());
        if (query != null && !query.isEmpty()) {
            address.append('?').append(query);
        }
        return new Request(address.toString(), request);
    }
}
