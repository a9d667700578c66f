package results;

/**
 * A pending request whose results are delivered, one position at a time, to its callback (see
 * DispatchRunnable kind 3).
 */
public final class Request {

    public final Object callback;

    public Request(Object callback) {
        this.callback = callback;
    }
}
