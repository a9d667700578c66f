package app.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.http.HttpCall;
import app.http.HttpResponse;
import http.Request;

/**
 * One exchange of a request (GET unless method says otherwise) over HttpURLConnection, following
 * redirects, with the request's headers.
 */
public final class DefaultHttpCall implements HttpCall {
    public int connectTimeout = 15000;
    public int readTimeout = 15000;
    /** The HTTP method; GET unless the caller sets another (c_2.p posts to the source API). */
    public String method = "GET";
    private Request request;

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    /** Sends the request and returns once the status line and headers have arrived. */
    @Override
    public HttpResponse execute() throws IOException {
        if (request == null) {
            throw new IllegalStateException("No request set");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod(method);
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return new HttpResponse(connection);
    }
}
