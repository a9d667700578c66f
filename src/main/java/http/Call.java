package http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One HTTP exchange opened by {@link RequestBuilder#build()}. execute sends it and reads the
 * status; then the final address (after redirects) and the body can be read. cancel drops the
 * connection, also from another thread while a download reads the body.
 */
public class Call {

    public final HttpURLConnection connection;
    private volatile int responseCode = -1;
    private InputStream body;

    public Call(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void execute() throws IOException {
        connection.connect();
        responseCode = connection.getResponseCode();
    }

    /** The status code, or -1 before execute or when the server sent no valid status line. */
    public int getResponseCode() {
        return responseCode;
    }

    /** The address the response finally came from, after any redirects. */
    public String getUrl() {
        return connection.getURL().toString();
    }

    /** The response body; for an error status the error body, which may be empty. */
    public synchronized InputStream getInputStream() throws IOException {
        if (body == null) {
            if (responseCode >= 400) {
                InputStream error = connection.getErrorStream();
                body = error != null ? error : new ByteArrayInputStream(new byte[0]);
            } else {
                body = connection.getInputStream();
            }
        }
        return body;
    }

    public void cancel() {
        connection.disconnect();
    }
}
