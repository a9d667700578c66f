/*
 * Appends each query parameter, URL-encoded as UTF-8, to the client's string form to make the
 * address, then opens a connection with ten-second timeouts, adds the caller's headers and reads
 * the whole body as UTF-8 text. The status code and that text come back together, and the
 * connection is disconnected in finally whether reading succeeds or throws.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.download.HttpResponse;

/**
 * One GET of the crash-report settings: the address is the client's (its toString), the query is
 * made from queryParams, and headers holds the request headers the caller adds before execute.
 */
public final class TaskCallback {
    public final Map queryParams;
    public final Object client;
    public final HashMap headers = new HashMap();

    public TaskCallback(Map queryParams, Object client) {
        this.queryParams = queryParams;
        this.client = client;
    }

    /** Sends the request; the status code and the body text (null when there is none). */
    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Headers must be in the map before execute, since they go onto the connection before
            // getResponseCode sends the request.
            for (Object entry : headers.entrySet()) {
                Map.Entry header = (Map.Entry) entry;
                connection.addRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            // getResponseCode sends the request and waits for the status; from 400 up the body is
            // on the error stream, which can be null, leaving body null.
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = null;
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    body = out.toString("UTF-8");
                }
            }
            return new HttpResponse(code, body);
        } finally {
            connection.disconnect();
        }
    }

    private String buildUrl() throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(String.valueOf(client));
        char separator = url.indexOf("?") == -1 ? '?' : '&';
        for (Object entry : queryParams.entrySet()) {
            Map.Entry param = (Map.Entry) entry;
            url.append(separator).append(URLEncoder.encode((String) param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode((String) param.getValue(), "UTF-8"));
            separator = '&';
        }
        return url.toString();
    }
}
