/*
 * Turns the builder's url, method, timeouts and Accept-Encoding into a platform connection,
 * connects it, and wraps it with its status code in a Connection.
 */
package httpconn;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.Connection;
import net.ConnectionBuilder;

/**
 * Opens requests with the platform's HttpURLConnection. Redirects are followed; a zero timeout
 * means no limit.
 */
public final class DefaultConnectionBuilder extends ConnectionBuilder {

    @Override
    public Connection build() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (acceptEncoding != null) {
            connection.setRequestProperty("Accept-Encoding", acceptEncoding);
        }
        // Connecting and reading the status both send the request; if either throws, the
        // connection is released before the exception is passed on, so a caller gets a live
        // Connection or an exception.
        try {
            connection.connect();
            return new Connection(connection, connection.getResponseCode());
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }
}
