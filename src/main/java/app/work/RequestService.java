package app.work;

import request.RequestHandler;

/**
 * A service whose requests are run by one handler; StoreCallCoroutine runs a request through it.
 */
public final class RequestService {

    public final RequestHandler handler;

    public RequestService(RequestHandler handler) {
        this.handler = handler;
    }
}
