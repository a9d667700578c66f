package urlproc;

import java.net.URL;

import http.Request;

/**
 * Rewrites the request of a media URL it recognises.
 */
public interface UrlProcessor {

    boolean matches(URL url, Request request);

    Request transform(URL url, Request request);
}
