package requests;

/**
 * A request waiting for its handler: what to fetch and the headers to send.
 */
public final class PendingRequest {

    public final String url;
    public final java.util.Map<String, String> headers;

    public PendingRequest(String url, java.util.Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }
}
