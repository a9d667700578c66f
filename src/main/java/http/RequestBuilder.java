package http;

import app.http.HttpResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects what an HTTP GET needs (address, headers, Accept-Encoding, a byte range, redirects)
 * and opens it with {@link #build()}; {@link #execute()} also sends it and returns the response.
 */
public class RequestBuilder {

    public URL url;
    public Map<String, String> headers = new HashMap<>();
    public boolean followRedirects = true;
    /** Sent as Accept-Encoding when set; "identity" asks for the body as stored. */
    public String acceptEncoding;
    /** First and last byte of the range to ask for; -1 asks for the whole body. */
    public long rangeStart = -1L;
    public long rangeEnd = -1L;
    /** When positive, only the first limit bytes are asked for (a probe of the address). */
    public long limit = -1L;
    public int connectTimeout = 15000;
    public int readTimeout = 15000;

    /** Takes the address and the headers of request. */
    public void setRequest(Request request) throws MalformedURLException {
        this.url = new URL(request.url);
        this.headers = new HashMap<>(request.headers);
    }

    public Call build() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (acceptEncoding != null) {
            connection.setRequestProperty("Accept-Encoding", acceptEncoding);
        }
        if (rangeStart >= 0) {
            connection.setRequestProperty("Range", "bytes=" + rangeStart + "-" + (rangeEnd >= 0 ? rangeEnd : ""));
        } else if (limit > 0) {
            connection.setRequestProperty("Range", "bytes=0-" + (limit - 1));
        }
        return new Call(connection);
    }

    public HttpResponse execute() throws IOException {
        Call call = build();
        call.execute();
        return new HttpResponse(call.connection);
    }
}
