/*
 * Serves videos to the player through a local HTTP proxy on the loopback address, answering from a
 * disk cache or fetching from origin URLs. serverRunnable runs serve, which binds a free port,
 * publishes it in port, sets state to 1 and hands each accepted socket to a pooled thread running
 * handle. handle answers from the DiskCache when key k is stored, otherwise tries u0, u1 and so on
 * through fetch. fetch streams the body to the player and to a temp file, which is committed under
 * the key only when complete. storage and cache stay null until CacheConfig.init sets them, and
 * until then every request skips the cache.
 */
package app.videocache;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.diskcache.DiskCache;

/**
 * Local HTTP proxy for videos. A request "?rk=raw key&k=key&u0=url&u1=url..." is answered from
 * the disk cache when the key is stored there; otherwise the URLs are tried in order and the
 * first that answers 200 is streamed to the player and written to the cache at the same time.
 */
public final class ProxyServer {
    /**
     * Volatile with the double-checked lock in getInstance, so other threads see a fully built
     * instance.
     */
    private static volatile ProxyServer instance;

    /** Where complete videos are stored; null until CacheConfig.init. */
    public volatile DiskCache storage;
    /** Content type of each cached key; null until CacheConfig.init. */
    public volatile Map<String, String> cache;
    /** 0 not started, 1 accepting connections, 2 stopped. */
    public final AtomicInteger state = new AtomicInteger(0);
    public final AtomicBoolean started = new AtomicBoolean(false);
    public volatile int port;
    /**
     * serve blocks the thread that runs it until the server socket throws.
     */
    public final Runnable serverRunnable = this::serve;

    private final ExecutorService clients = Executors.newCachedThreadPool();

    private ProxyServer() {
    }

    public static ProxyServer getInstance() {
        if (instance == null) {
            synchronized (ProxyServer.class) {
                if (instance == null) {
                    instance = new ProxyServer();
                }
            }
        }
        return instance;
    }

    public static String getHost() {
        return "127.0.0.1";
    }

    private void serve() {
        try (ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getByName(getHost()))) {
            port = serverSocket.getLocalPort();
            state.set(1);
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket = serverSocket.accept();
                clients.execute(() -> handle(socket));
            }
        } catch (IOException e) {
            // The proxy stops; buildProxyUrl then hands out direct URLs.
        } finally {
            // Every exit, a failed bind included, ends in state 2.
            state.set(2);
        }
    }

    private void handle(Socket socket) {
        try (Socket client = socket) {
            // ISO-8859-1 maps each byte to one char, so reading the request line never fails on
            // decoding.
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            // The headers are read and dropped; the answer is always the whole video.
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
            }
            String[] parts = requestLine.split(" ");
            // From "GET /?k=abc&u0=... HTTP/1.1" the target "/?k=abc&u0=..." gets the host
            // prefixed so Uri can parse its query; a line without a space falls back to "/", which
            // has no k and gets 400.
            Uri query = Uri.parse("http://" + getHost() + (parts.length > 1 ? parts[1] : "/"));
            String key = query.getQueryParameter("k");
            OutputStream out = client.getOutputStream();
            if (key == null) {
                writeStatus(out, "400 Bad Request", null, -1);
                return;
            }
            DiskCache diskCache = storage;
            File cached = diskCache != null ? diskCache.get(key) : null;
            if (cached != null) {
                Map<String, String> types = cache;
                // A key with no recorded content type is answered without a Content-Type header.
                writeStatus(out, "200 OK", types != null ? types.get(key) : null, cached.length());
                try (InputStream in = new FileInputStream(cached)) {
                    copy(in, out, null);
                }
                return;
            }
            // Stops at the first missing index: with u0 and u2 but no u1, only u0 is tried.
            for (int index = 0; ; index++) {
                String url = query.getQueryParameter("u" + index);
                if (url == null) {
                    break;
                }
                // Once fetch returns true a 200 status has been written, so no later URL is tried.
                if (fetch(url, key, out)) {
                    return;
                }
            }
            // Also reached when the request carries no u parameters at all.
            writeStatus(out, "502 Bad Gateway", null, -1);
        } catch (IOException e) {
            // The player closed the connection.
        }
    }

    /** Streams url to out and into the cache; false when it does not answer 200. */
    private boolean fetch(String url, String key, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code;
            try {
                // A connection failure counts like a non-200 answer, so the next URL is tried.
                code = connection.getResponseCode();
            } catch (IOException e) {
                return false;
            }
            if (code != 200) {
                return false;
            }
            String contentType = connection.getContentType();
            long length = connection.getContentLengthLong();
            // From here the player has its headers, so a later failure can only end the
            // connection, not change the status.
            writeStatus(out, "200 OK", contentType, length);
            DiskCache diskCache = storage;
            File temp = diskCache != null ? diskCache.tempFile(key) : null;
            boolean complete;
            try (InputStream in = connection.getInputStream();
                 OutputStream copyOut = temp != null ? new FileOutputStream(temp) : null) {
                long copied = copy(in, out, copyOut);
                // With no Content-Length (-1) any amount counts as complete; with length 1000 and
                // 800 bytes copied the temp file is deleted.
                complete = length < 0 || copied == length;
            } catch (IOException e) {
                // A partial file is removed whichever side failed, and the exception reaches
                // handle, which closes the socket.
                if (temp != null) {
                    temp.delete();
                }
                throw e;
            }
            if (temp != null) {
                if (complete) {
                    diskCache.commit(key, temp);
                    Map<String, String> types = cache;
                    if (types != null && contentType != null) {
                        types.put(key, contentType);
                    }
                } else {
                    temp.delete();
                }
            }
            return true;
        } finally {
            // Runs on every path, the early false returns included.
            connection.disconnect();
        }
    }

    private static void writeStatus(OutputStream out, String status, String contentType, long length) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        if (contentType != null) {
            head.append("Content-Type: ").append(contentType).append("\r\n");
        }
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        // Each socket serves a single request and is closed by handle's try-with-resources.
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * Each chunk goes to the player before the cache file; the returned total is what fetch
     * compares with Content-Length.
     */
    private static long copy(InputStream in, OutputStream out, OutputStream copyOut) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            if (copyOut != null) {
                copyOut.write(buffer, 0, read);
            }
            total += read;
        }
        out.flush();
        return total;
    }
}
