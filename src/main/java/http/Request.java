package http;

import android.webkit.WebResourceRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An HTTP request as the app passes it around: the address and the headers to send with it.
 * Requests derived from another one keep its headers (for example a referer or cookies).
 */
public final class Request implements Serializable {

    private static final long serialVersionUID = 1L;


    public final String id;
    public String url;
    public Map<String, String> headers;

    public Request(String url) {
        this(url, (Map<String, String>) null);
    }

    public Request(String url, Map<String, String> headers) {
        this.id = UUID.randomUUID().toString();
        this.url = url;
        this.headers = headers != null ? headers : new HashMap<>();
    }

    /** A request for another address that sends the same headers as base. */
    public Request(String url, Request base) {
        this(url, base != null ? new HashMap<>(base.headers) : null);
    }

    public Request(Request other) {
        this(other.url, new HashMap<>(other.headers));
    }

    /** The address and headers a WebView is about to request. */
    public Request(WebResourceRequest request) {
        this(request.getUrl().toString(), request.getRequestHeaders() != null
                ? new HashMap<>(request.getRequestHeaders()) : null);
    }

    public Request copy() {
        return new Request(this);
    }

    /** The stored form kept in the database: the address, then each header name and value. */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(url != null ? url : "");
            out.writeInt(headers.size());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue() != null ? header.getValue() : "");
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            // Only writeUTF fails here, on a string over 65535 encoded bytes; the addresses and
            // headers of the http(s) requests stored are far shorter.
            throw new IllegalStateException(e);
        }
    }

    /** Reads the form written by toBytes; null or unreadable bytes give null. */
    public static Request fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            String url = in.readUTF();
            int count = in.readInt();
            HashMap<String, String> headers = new HashMap<>(Math.max(count, 0));
            for (int i = 0; i < count; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            return new Request(url, headers);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        return (url == null ? other.url == null : url.equals(other.url)) && headers.equals(other.headers);
    }

    @Override
    public int hashCode() {
        return (url != null ? url.hashCode() : 0) * 31 + headers.hashCode();
    }

    @Override
    public String toString() {
        return "Request{url=" + url + ", headers=" + headers + "}";
    }
}
