package app.download;

/**
 * A finished settings request: the status code and the body read as text.
 */
public final class HttpResponse {

    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
