package handlers;

import requests.PendingRequest;

/**
 * Handles a pending request on a background thread and returns its result.
 */
public interface RequestHandler {

    Object handle(PendingRequest request) throws Exception;
}
