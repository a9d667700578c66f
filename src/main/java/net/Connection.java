package net;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * An opened HTTP exchange: the status, headers and body of the response a
 * {@link ConnectionBuilder} connected to. Closing it releases the body and the connection.
 */
public final class Connection implements Closeable {

    public final HttpURLConnection connection;
    private final int statusCode;
    private InputStream body;

    public Connection(HttpURLConnection connection, int statusCode) {
        this.connection = connection;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The Content-Length of the response, or -1 when the server did not send one. */
    public long getContentLength() {
        return connection.getContentLengthLong();
    }

    /** The Content-Type header, or null when there is none. */
    public String getContentType() {
        return connection.getContentType();
    }

    /**
     * The response body. For an error status it is the error body, which may be empty; the same
     * stream is returned on every call.
     */
    public InputStream getInputStream() throws IOException {
        if (body == null) {
            if (statusCode >= 400) {
                InputStream error = connection.getErrorStream();
                body = error != null ? error : new java.io.ByteArrayInputStream(new byte[0]);
            } else {
                body = connection.getInputStream();
            }
        }
        return body;
    }

    @Override
    public void close() {
        if (body != null) {
            try {
                body.close();
            } catch (IOException ignored) {
                // the connection is dropped below anyway
            }
        }
        connection.disconnect();
    }
}
