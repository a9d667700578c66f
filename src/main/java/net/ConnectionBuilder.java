package net;

import java.io.IOException;

/**
 * Collects what a request needs (address, method, Accept-Encoding, timeouts in milliseconds) and
 * opens it with {@link #build()}.
 */
public abstract class ConnectionBuilder {

    public String url;
    public String method = "GET";
    /** Sent as Accept-Encoding when set; "identity" asks for the body as stored. */
    public String acceptEncoding;
    public int connectTimeout;
    public int readTimeout;

    public void setUrl(String url) {
        this.url = url;
    }

    /** Opens the connection and waits for the response status. */
    public abstract Connection build() throws IOException;
}
