package download;

/**
 * One HTTP/1.1 exchange on a connection (as OkHttp's exchange codec keeps it): the connection, the
 * buffered source the response is read from, the buffered sink the request is written to, and the
 * exchange's state (0 idle, 1 open request body, 2 writing request body, 3 read response headers,
 * 4 open response body, 5 reading response body, 6 closed), which the body sources and sinks move on.
 */
public final class DownloadJob {

    public final Object connection;

    public final Object source;

    public final Object sink;

    public int state;

    public DownloadJob(Object connection, Object source, Object sink) {
        this.connection = connection;
        this.source = source;
        this.sink = sink;
    }
}
