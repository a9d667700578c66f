package app.media;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

/**
 * One blocking call on an HTTP connection, run on the connection holder's single thread: kind 0
 * opens the body stream, 1 disconnects (result null), 2 reads the status code.
 */
public final class ConnectionTask implements Callable {
    public final HttpURLConnection connection;
    public final int kind;

    public ConnectionTask(HttpURLConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 0:
                return connection.getInputStream();
            case 1:
                connection.disconnect();
                return null;
            default:
                return Integer.valueOf(connection.getResponseCode());
        }
    }
}
