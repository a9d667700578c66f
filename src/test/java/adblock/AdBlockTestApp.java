package adblock;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import adfilter.FilterSet;
import app.App;
import app.media7.MediaUtils;
import app.multi.TypedHolder;
import filterengine.FilterRegistry;
import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.NewProcessApp;

/**
 * The app's own application as the manifest starts it, on a device whose ad-block list addresses
 * (the settings adBlockDefaultListUrl and adBlockMinerListUrl) point at a local HTTP server and
 * where the privacy policy was accepted. Robolectric keeps the app's statics from one test to the
 * next: NewProcessApp resets the process-wide ones, this also the filter engines.
 */
public class AdBlockTestApp extends NewProcessApp {

    public static final String LIST = "[Adblock Plus 2.0]\n! Title: Test list\n! Homepage: https://lists.test/\n"
            + "! Expires: 2 days\n||ads.test^\n@@||ads.test/ok/\n/bad[regex/\n||broken.test^$nosuchoption\n"
            + "example.com##.ad-banner\nexample.com#@#.keep\n##.everywhere\n";
    public static final String MINER = "[Adblock Plus 2.0]\n! Title: Miner list\n||coinhive.test^\n";

    /** What the server answers for a path; a missing path answers 404. */
    public static final Map<String, String> served = new ConcurrentHashMap<>();
    /** Requests per path. */
    public static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static synchronized void startServer() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            String body = served.get(path);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            startServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        served.clear();
        hits.clear();
        served.put("/list.txt", LIST);
        served.put("/miner.txt", MINER);
        MyApplication.instance = this;
        MediaUtils.initialized = false;
        TypedHolder.getSharedInstance().primary = new FilterSet();
        FilterRegistry.getInstance().engine.primary = new FilterSet();
        App.preferences.edit()
                .putString("adBlockDefaultListUrl", url("/list.txt"))
                .putString("adBlockMinerListUrl", url("/miner.txt"))
                .putInt("currentAcceptedPolicyVersion", 2)
                .commit();
    }
}
