package app.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.App;
import app.files.BrowserViewContainer;
import app.main.MainViewFragment;
import valnonix.apps.vd.activity.MasterActivity;

/** The browser screen as the user reaches it: the launcher with the policy accepted. */
public final class BrowserHost {

    /** Geolocation grants are a WebView-provider store Robolectric has none of; clears are counted. */
    @Implements(GeolocationPermissions.class)
    public static class Geolocation {
        public static int clears;

        @Implementation
        protected static GeolocationPermissions getInstance() {
            return new GeolocationPermissions() {
                @Override
                public void clearAll() {
                    clears++;
                }
            };
        }
    }

    /** The file chooser's answer is read by the WebView provider; this reads it as the platform does. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class FileChooserResult {
        @Implementation
        protected static android.net.Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == android.app.Activity.RESULT_OK && data != null && data.getData() != null
                    ? new android.net.Uri[]{data.getData()} : null;
        }
    }

    /** The WebView answers requestFocusNodeHref with the link under the finger: href and its text. */
    @Implements(WebView.class)
    public static class LinkWebView extends org.robolectric.shadows.ShadowWebView {
        public static String href = "";
        public static String text = "";

        @Implementation
        protected void requestFocusNodeHref(android.os.Message message) {
            message.getData().putString("url", href);
            message.getData().putString("title", text);
            message.sendToTarget();
        }
    }

    public final ActivityController<MasterActivity> controller;
    public final MasterActivity activity;
    public final BrowserViewContainer browser;

    private BrowserHost(ActivityController<MasterActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.browser = (BrowserViewContainer) ((MainViewFragment) activity.currentFragment).browserView.content;
    }

    public static BrowserHost start() {
        // No new-version request leaves the test; the policy was accepted before.
        App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        idle();
        BrowserHost host = new BrowserHost(Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup());
        idle();
        return host;
    }

    /** Measures and lays out the list on a 1080 x 4000 screen, so its rows exist. */
    public static androidx.recyclerview.widget.RecyclerView laidOut(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until check holds, while background threads work (5 s at most). */
    public static void await(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    public BaseTabController tabs() {
        return browser.tabController;
    }

    public UrlBarTab tab() {
        return browser.tabController.getCurrentTab();
    }

    public WebView webView() {
        return tab().getWebView();
    }

    public WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    public WebChromeClient chrome() {
        return shadowOf(webView()).getWebChromeClient();
    }

    /** Runs the page-load callbacks a WebView makes for url. */
    public void load(String url) {
        WebView view = webView();
        view.loadUrl(url);
        client().onPageStarted(view, url, null);
        client().doUpdateVisitedHistory(view, url, false);
        chrome().onProgressChanged(view, 100);
        client().onPageFinished(view, url);
        idle();
    }

    /** A server on 127.0.0.1 answering every path with body of the given type. */
    public static HttpServer serve(String type, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
