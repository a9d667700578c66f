package request;

import http.Request;

import kotlin.coroutines.Continuation;

/**
 * Runs a request as a suspending call: returns the result, or COROUTINE_SUSPENDED and later
 * resumes continuation with the result.
 */
public interface RequestHandler {

    Object execute(Request request, Continuation<Object> continuation);
}
