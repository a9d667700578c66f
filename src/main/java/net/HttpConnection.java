package net;

/**
 * The connection an HTTP/1 exchange runs on. After an I/O failure it is marked so no further
 * exchange is started on it.
 */
public final class HttpConnection {
    private volatile boolean failed;

    public void markFailed() {
        this.failed = true;
    }

    /** False once markFailed was called. */
    public boolean isUsable() {
        return !failed;
    }
}
