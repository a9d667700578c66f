package functions;

import http.RequestBuilder;

/**
 * Prepares the request builder of a small text fetch. Kind 21 is a media playlist read for a
 * thumbnail: the body as stored, redirects followed, short timeouts.
 */
public final class CaseFunction {

    public final int kind;

    public CaseFunction(int kind) {
        this.kind = kind;
    }

    public RequestBuilder apply(RequestBuilder builder) {
        builder.acceptEncoding = "identity";
        builder.followRedirects = true;
        if (kind == 21) {
            builder.connectTimeout = 10000;
            builder.readTimeout = 10000;
        }
        return builder;
    }
}
