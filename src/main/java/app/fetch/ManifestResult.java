package app.fetch;

import http.Request;

/**
 * What {@link StreamManifestTask} read for one request: whether the fetch succeeded (status
 * 200), the request, the body text used to recognise the format, and the Content-Length (-1 when
 * unknown, 0 for a failed fetch).
 */
public final class ManifestResult {
    public final boolean success;
    public final Request request;
    public final String body;
    public final long contentLength;

    public ManifestResult(boolean success, Request request, String body, long contentLength) {
        this.success = success;
        this.request = request;
        this.body = body;
        this.contentLength = contentLength;
    }
}
