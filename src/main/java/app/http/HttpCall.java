package app.http;

import java.io.IOException;

import http.Request;

/**
 * One HTTP exchange: given a request, execute sends it and returns the response once its status
 * line and headers have arrived.
 */
public interface HttpCall {

    void setRequest(Request request);

    HttpResponse execute() throws IOException;
}
