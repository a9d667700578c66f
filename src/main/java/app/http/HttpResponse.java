package app.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The response of a sent HTTP request: the status, the content type and the body stream. The
 * caller owns the body and closes it.
 */
public class HttpResponse {

    public final HttpURLConnection connection;
    private final int statusCode;
    private final InputStream body;

    /** Reads the status of a connection that has been sent; an error status gets the error body. */
    public HttpResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.statusCode = connection.getResponseCode();
        InputStream stream;
        if (statusCode >= 400) {
            stream = connection.getErrorStream();
        } else {
            stream = connection.getInputStream();
        }
        this.body = stream != null ? stream : new ByteArrayInputStream(new byte[0]);
    }

    public int statusCode() {
        return statusCode;
    }

    public InputStream body() {
        return body;
    }

    /** The media type of the body without its parameters ("text/html; charset=UTF-8" gives "text/html"), or null. */
    public String getMimeType() {
        String contentType = connection.getContentType();
        if (contentType == null) {
            return null;
        }
        int semicolon = contentType.indexOf(';');
        return (semicolon >= 0 ? contentType.substring(0, semicolon) : contentType).trim();
    }
}
