/*
 * Starts the real app under Robolectric and checks ad blocking end to end through the tab's
 * WebViewClient. Each test builds MasterActivity and waits until the start's downloads from the
 * AdBlockTestApp server have put one list into each of the two filter engines (the shared
 * TypedHolder and FilterRegistry's). It then calls the client by hand with made-up requests:
 * sub-requests through shouldInterceptRequest, navigations and subscribe links through
 * shouldOverrideUrlLoading, and element hiding through the page's JavaScript bridge. Work posted
 * to the main thread runs only when the tests idle its looper, so most steps idle it before
 * asserting.
 */
package adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adfilter.FilterSet;
import app.browser2.JsBridge;
import app.config2.ConfigProvider;
import app.config2.RemoteConfigApi;
import app.model.TrackedItem;
import app.multi.TypedHolder;
import filterengine.FilterRegistry;
import storage.AdblockSubscriptionStore;
import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForWhiteListActivity;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * Ad blocking in the browser, from the app's start: the lists the start downloads from the local
 * server are used for the tab's sub-requests, its navigations and the page's element hiding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdBlockTestApp.class)
public class AdBlockBrowserTest {

    /**
     * Its host example.com is the one LIST's site-specific element-hiding rules name.
     */
    private static final String PAGE = "https://example.com/page.html";

    /**
     * Set afresh by startApp before each test; client is the WebViewClient that Robolectric's
     * shadow recorded on the tab's WebView.
     */
    private MasterActivity activity;
    private WebView webView;
    private WebViewClient client;

    /**
     * The server outlives single tests because AdBlockTestApp starts it only when none is running,
     * so it is stopped once after the last test.
     */
    @AfterClass
    public static void stopServer() {
        AdBlockTestApp.stopServer();
    }

    /**
     * Polls at most 150 times with 100 ms sleeps, idling the main looper each time, which gives
     * background downloads about 15 seconds; the last idle and assert fail the test if the
     * condition still does not hold.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Counts the lists in the engine's primary FilterSet; the cast holds because AdBlockTestApp
     * puts a FilterSet there at every start.
     */
    public static int lists(TypedHolder engine) {
        return ((FilterSet) engine.primary).filterLists.size();
    }

    /**
     * Depth-first search in child order; returns the first WebView found, or null when the tree
     * has none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only the address and the main-frame flag vary; every request is a GET without redirect,
     * gesture or headers.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The app starts, loads both lists from the server, and shows its browser tab. */
    @Before
    public void startApp() throws Exception {
        // Runs whatever the application's start posted before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Both engines start each test with an empty FilterSet, so one list in each means the
        // start's downloads have been parsed and stored.
        waitFor(() -> lists(TypedHolder.getSharedInstance()) == 1 && lists(FilterRegistry.getInstance().engine) == 1);
        webView = findWebView(activity.getWindow().getDecorView());
        client = shadowOf(webView).getWebViewClient();
    }

    /**
     * Robolectric's WebView does not call its client itself, so the page callbacks are made by
     * hand to tell the client which page is open; the later sub-request checks are judged against
     * that page.
     */
    private void openPage(String url) {
        webView.loadUrl(url);
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A response without a data stream is a block; null lets the WebView load the request itself.
     */
    private boolean blocked(String url) {
        WebResourceResponse response = client.shouldInterceptRequest(webView, request(url, false));
        return response != null && response.getData() == null;
    }

    @Test
    public void subRequestsOfAPageAreBlockedByTheLists() {
        openPage(PAGE);
        assertTrue(blocked("https://ads.test/banner.js"));
        assertTrue(blocked("https://cdn.ads.test/img/1.png"));
        // The miner list is the second list the start downloads; coinhive.test is blocked only by
        // it.
        assertTrue("the miner list", blocked("https://coinhive.test/miner.js"));
        assertFalse("the exception rule", blocked("https://ads.test/ok/player.js"));
        assertFalse(blocked("https://example.com/app.js"));
        // A main-frame request is left alone here even for a blocked host; navigations are checked
        // in shouldOverrideUrlLoading instead.
        assertNull("the page itself is never blocked",
                client.shouldInterceptRequest(webView, request("https://ads.test/", true)));
    }

    /**
     * The tracker address is blocked by a rule built into the app, which is off until the remote
     * config's block_request_1 is true.
     */
    @Test
    public void fixedRulesFollowTheRemoteConfig() {
        openPage(PAGE);
        String tracker = "https://x.trafficfactory.biz/t.js";
        assertFalse(blocked(tracker));
        RemoteConfigApi config = ConfigProvider.configInstance;
        // The proxy answers true for that one key and passes every other call to the real config;
        // the finally block puts the real one back so later tests do not see the change.
        ConfigProvider.configInstance = (RemoteConfigApi) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {RemoteConfigApi.class}, (proxy, method, args) ->
                        method.getName().equals("getBoolean") && args[0].equals("block_request_1")
                                ? Boolean.TRUE : method.invoke(config, args));
        try {
            // No page reload comes between the swap and this check, so the config is read at
            // request time.
            assertTrue(blocked(tracker));
        } finally {
            ConfigProvider.configInstance = config;
        }
    }

    @Test
    public void aBlockedNavigationShowsTheBlockedPageAndContinueLoadsIt() throws Exception {
        openPage(PAGE);
        String popup = "https://ads.test/popup.html";
        // True means the app takes over the navigation and shows its blocked page, filled with the
        // address, the rule text and the list's "! Title:" line.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(popup, true)));
        waitFor(() -> activity.findViewById(R.id.browserAuxViewBlockedUrl) != null);
        assertTrue(activity.findViewById(R.id.browserAuxViewBlockedUrl).isShown());
        assertEquals(popup, ((TextView) activity.findViewById(R.id.browserAuxViewBlockedUrl)).getText().toString());
        assertEquals("||ads.test^", ((TextView) activity.findViewById(R.id.browserAuxViewBlockingFilter)).getText().toString());
        assertEquals("Test list", ((TextView) activity.findViewById(R.id.browserAuxViewBlockingFilterList)).getText().toString());

        // Continue loads the address and lets it through once: the same navigation is then not
        // taken over.
        activity.findViewById(R.id.browserAuxViewBlockedPageContinueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(popup, shadowOf(webView).getLastLoadedUrl());
        assertFalse("let through once", client.shouldOverrideUrlLoading(webView, request(popup, true)));

        // An address no rule blocks is loaded after the check.
        String page = "https://fine.test/page.html";
        // An address no rule blocks is also taken over, and loaded only later, which is why the
        // test waits for it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request(page, true)));
        waitFor(() -> page.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void elementHidingSelectorsAreThoseOfThePageHost() {
        openPage(PAGE);
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("AppJsInterface");
        assertNotNull(bridge);
        // Per the assertions, the first bridge method returns the hiding selectors for a page as a
        // JSON array: the site's own .ad-banner plus the generic .everywhere, while another host
        // gets only the generic one; the second returns the site's exception selectors.
        assertEquals("[\".ad-banner\",\".everywhere\"]", bridge._7bbfd68bb3e3b23ef2e0f3c3bcae75ae(PAGE));
        assertEquals("[\".keep\"]", bridge._e30878d8dcb14bc4b37eb15334b371e0(PAGE));
        assertEquals("[\".everywhere\"]", bridge._7bbfd68bb3e3b23ef2e0f3c3bcae75ae("https://other.test/"));
    }

    /** Follows a subscribe link to path on the server and confirms the dialog it asks. */
    private AlertDialog subscribe(String path, String title) {
        // Location and title go in encoded as query parameters of the abp:subscribe link; the
        // dialog must show both decoded before the positive button confirms it. The dialog is
        // returned so a caller can tell a later dialog apart from it.
        String link = "abp:subscribe?location=" + Uri.encode(AdBlockTestApp.url(path)) + "&title=" + Uri.encode(title);
        assertTrue(client.shouldOverrideUrlLoading(webView, request(link, true)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((EditText) dialog.findViewById(R.id.name)).getText().toString());
        assertEquals(AdBlockTestApp.url(path), ((EditText) dialog.findViewById(R.id.url)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void aSubscribeLinkAsksAndThenAddsAndDownloadsTheList() throws Exception {
        // The list is served before subscribing; the name stored is the one confirmed in the
        // dialog, not the list's own Title line.
        AdBlockTestApp.served.put("/second.txt", "[Adblock Plus 2.0]\n! Title: Second\n||second.test^\n");
        subscribe("/second.txt", "Second list");
        waitFor(() -> lists(TypedHolder.getSharedInstance()) == 2);
        // Index 1 because the default list added at the start comes first.
        assertEquals("Second list", ((TrackedItem) AdblockSubscriptionStore.getSubscriptions().get(1)).name);
        openPage(PAGE);
        assertTrue(blocked("https://second.test/x.js"));
    }

    @Test
    public void aListWithoutItsHeaderIsRefusedWithADialogNamingIt() throws Exception {
        // The body lacks the "[Adblock Plus" header, so the download is refused.
        AdBlockTestApp.served.put("/page.html", "<html>||page.test^</html>\n");
        AlertDialog asked = subscribe("/page.html", "Not a list");
        // The refusal shows in a new dialog, so the test waits until the latest dialog is no
        // longer the confirmed one; the engine keeps only the start's list.
        waitFor(() -> ShadowDialog.getLatestDialog() != asked);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Not a list"));
        assertEquals(1, lists(TypedHolder.getSharedInstance()));
    }

    @Test
    public void aHostAddedToTheWhitelistIsNotFiltered() {
        openPage(PAGE);
        assertTrue(blocked("https://ads.test/banner.js"));
        ActivityController<AdBlockSettingsForWhiteListActivity> whitelist = Robolectric.buildActivity(
                AdBlockSettingsForWhiteListActivity.class, new Intent(activity, AdBlockSettingsForWhiteListActivity.class)).setup();
        whitelist.get().findViewById(R.id.addButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText host = dialog.findViewById(R.id.whitelistHostName);
        // A host without a dot is refused and the dialog stays open; the full address with scheme,
        // port and path is accepted, and the later checks show it was taken as example.com.
        host.setText("localhost");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("a host without a dot is refused", dialog.isShowing());
        host.setText("https://example.com:8080/page");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, whitelist.get().findViewById(R.id.hostList).getVisibility());

        // The blocking check comes after the whitelist screen is paused, stopped and the looper
        // idled.
        whitelist.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(blocked("https://ads.test/banner.js"));
        // The whitelist goes by the page's host: on another page the same request is blocked
        // again.
        openPage("https://other.test/");
        assertTrue(blocked("https://ads.test/banner.js"));
    }
}
