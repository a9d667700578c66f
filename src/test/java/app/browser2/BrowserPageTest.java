/*
 * Drives the page in one browser tab by calling the tab's WebViewClient and WebChromeClient
 * callbacks directly, in the order a web view would. It then checks the toolbar, dialogs, tabs,
 * started activities and started services. The Config adds BrowserHost's Geolocation,
 * FileChooserResult and LinkWebView shadows, and LinkWebView's static href and text are set before
 * a link long press. Helpers build a bare GET request for shouldInterceptRequest, register a
 * resolvable app for an intent, and open the long-press menu to tap an item by position.
 */
package app.browser2;

import static app.browser.BrowserHost.await;
import static app.browser.BrowserHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.browser.BrowserHost;
import app.settings.AppSettings;
import valnonix.apps.vd.R;
import valnonix.apps.vd.NewProcessApp;

/** A page in a browser tab, driven through the tab's WebViewClient and WebChromeClient. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class, shadows = {BrowserHost.Geolocation.class, BrowserHost.FileChooserResult.class, BrowserHost.LinkWebView.class})
public class BrowserPageTest {

    // Builds a subframe GET request with no headers, redirect or gesture, so that only the URL
    // differs between calls to shouldInterceptRequest.
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    // Adds a resolve entry under another package for exactly this intent, so the package manager
    // reports that some app can take it.
    private static void canHandle(Context context, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void pageLoadShowsProgressAddressAndNavigates() {
        BrowserHost h = BrowserHost.start();
        WebView view = h.webView();
        // Progress at 40 shows the toolbar progress bar with that value. The URL edit shows the
        // address without its scheme, and the aux view container is hidden while a page is shown.
        view.loadUrl("https://example.com/page");
        h.client().onPageStarted(view, "https://example.com/page", null);
        h.chrome().onProgressChanged(view, 40);
        ProgressBar progress = (ProgressBar) h.activity.toolbarProgressController.progressBar;
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        assertEquals("example.com/page", h.tab().urlEdit.getText().toString());
        assertEquals(View.GONE, h.tabs().auxViewContainer.getVisibility());
        h.chrome().onProgressChanged(view, 100);
        h.client().onPageFinished(view, "https://example.com/page");
        idle();

        // With canGoBack set to true, back is consumed by one goBack call instead of leaving the
        // screen.
        shadowOf(view).setCanGoBack(true);
        assertTrue(h.browser.onBackPressed());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // Home loads the configured start page and makes the aux container visible again.
        h.browser.onItemSelected(R.id.home);
        idle();
        assertEquals(AppSettings.getBrowserStartPage(), shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, h.tabs().auxViewContainer.getVisibility());

        // A video goes fullscreen and back leaves fullscreen first.
        boolean[] hidden = {false};
        // onShowCustomView receives a plain view and a callback that records when it is hidden.
        // The next back press must run that callback and hide the fullscreen view.
        h.chrome().onShowCustomView(new View(h.activity), () -> hidden[0] = true);
        View fullScreen = h.activity.findViewById(R.id.fullScreenView);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        assertTrue(h.browser.onBackPressed());
        assertTrue(hidden[0]);
        assertEquals(View.GONE, fullScreen.getVisibility());
    }

    @Test
    public void pagePromptsForAuthLocationAndFilesAndOpensPopupsAndSurvivesACrash() {
        BrowserHost h = BrowserHost.start();
        h.load("https://example.com/page");
        WebView view = h.webView();
        String[] login = new String[2];
        // The handler subclass records what proceed receives. The dialog's username and password
        // fields are filled, and the positive button passes both values on.
        h.client().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                login[0] = user;
                login[1] = password;
            }
        }, "example.com", "realm");
        idle();
        AlertDialog auth = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.username)).setText("ann");
        ((EditText) auth.findViewById(R.id.password)).setText("secret");
        auth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ann", login[0]);
        assertEquals("secret", login[1]);

        // With ASK, the prompt shows a dialog, and its positive button grants access. With DENY,
        // the callback gets false without any dialog or idle in between.
        AppSettings.preferences.putStringPref("browserGeolocationRequestHandling", "ASK");
        boolean[] allowed = {false};
        h.chrome().onGeolocationPermissionsShowPrompt("https://example.com/", (origin, allow, retain) -> allowed[0] = allow);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(allowed[0]);
        AppSettings.preferences.putStringPref("browserGeolocationRequestHandling", "DENY");
        h.chrome().onGeolocationPermissionsShowPrompt("https://example.com/", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);

        // The file chooser starts an activity for result with request code 10001. Feeding a result
        // with that code back to onActivityResult delivers the picked URI to the callback.
        Uri[][] chosen = new Uri[1][];
        h.chrome().onShowFileChooser(view, (ValueCallback<Uri[]>) files -> chosen[0] = files, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        assertEquals(10001, shadowOf(h.activity).getNextStartedActivityForResult().requestCode);
        h.activity.onActivityResult(10001, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/cat.jpg")));
        assertEquals("content://files/cat.jpg", chosen[0][0].toString());

        // A popup becomes a new tab.
        int tabs = h.tabs().tabs.size();
        // onCreateWindow receives a message whose obj is a WebViewTransport. The app puts its
        // popup web view into the transport. The popup's first navigation is then expected to open
        // a new tab on that URL.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        WebView.WebViewTransport transport = view.new WebViewTransport();
        message.obj = transport;
        assertTrue(h.chrome().onCreateWindow(view, false, true, message));
        idle();
        WebView popup = transport.getWebView();
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://example.org/popup");
        idle();
        assertEquals(tabs + 1, h.tabs().tabs.size());
        assertEquals("https://example.org/popup", h.tabs().getCurrentUrl());

        // A crashed renderer: the tab gets a new WebView in place of the dead one.
        WebView dead = h.webView();
        assertTrue(h.client().onRenderProcessGone(dead, new RenderProcessGoneDetail() {
            public boolean didCrash() { return true; }
            public int rendererPriorityAtExit() { return 0; }
        }));
        assertTrue(h.webView() != dead);
        assertEquals(h.webView(), h.tabs().mainViewContainer.getChildAt(0));
    }

    @Test
    public void specialAddressesOpenAppsFallBackRewriteAndFetch() throws Exception {
        BrowserHost h = BrowserHost.start();
        h.load("https://example.com/page");
        WebView view = h.webView();
        BrowserViewClient client = (BrowserViewClient) h.client();

        // intent: with an app that takes it, with a fallback page, with the store entry.
        Intent scan = new Intent(Intent.ACTION_VIEW, Uri.parse("zxing://scan/")).addCategory(Intent.CATEGORY_BROWSABLE).setPackage("com.scanner");
        // The first intent URL names a package that canHandle registered, so an activity in that
        // package is started.
        canHandle(h.activity, scan);
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.scanner;end"));
        assertEquals("com.scanner", shadowOf(h.activity).getNextStartedActivity().getPackage());
        // For a package that nothing resolves, the S.browser_fallback_url extra is URL-decoded and
        // loaded in the web view.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.x;S.browser_fallback_url=https%3A%2F%2Fexample.net%2F;end"));
        idle();
        assertEquals("https://example.net/", shadowOf(view).getLastLoadedUrl());
        canHandle(h.activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.x")));
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.x;end"));
        assertEquals("market://details?id=com.x", shadowOf(h.activity).getNextStartedActivity().getDataString());

        // The TikTok app link becomes the web address of the clicked video.
        assertTrue(client.shouldOverrideUrlLoading(view, "snssdk1233://aweme/detail/1?params_url=https%3A%2F%2Fwww.tiktok.com%2F%40a%2Fvideo%2F111%3Fclick_item_id%3D222&click_item_id=222"));
        assertEquals("https://www.tiktok.com/@a/video/222", shadowOf(view).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(view, "snssdk1233://aweme/detail/1"));
        assertEquals("https://www.tiktok.com/@a/video/222", shadowOf(view).getLastLoadedUrl());

        // An ok.ru embed with autoplay is fetched by the app and handed to the page.
        HttpServer server = BrowserHost.serve("text/html; charset=UTF-8", "<html>ok</html>");
        try {
            WebResourceResponse answer = client.shouldInterceptRequest(view, get(BrowserHost.base(server) + "/ok.ru/videoembed/5?autoplay=1"));
            assertNotNull(answer);
            assertEquals("text/html", answer.getMimeType());
            assertEquals("<html>ok</html>", new String(answer.getData().readAllBytes(), "UTF-8"));
            assertNull(client.shouldInterceptRequest(view, get(BrowserHost.base(server) + "/ok.ru/videoembed/5")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void webViewDownloadsStartWithTheHeaderNameOrTheAddressName() {
        BrowserHost h = BrowserHost.start();
        h.load("https://example.com/page");
        ShadowWebView web = shadowOf(h.webView());
        // Drains the services started while the app started, so the next getNextStartedService
        // call returns the download request.
        while (shadowOf(h.activity).getNextStartedService() != null) {
            // the services the app start asked for
        }
        // A plain filename in the Content-Disposition header ends up in the DOWNLOAD_START_REQ
        // extras.
        web.getDownloadListener().onDownloadStart("https://example.com/get?id=1", "UA", "attachment; filename=\"clip.mp4\"", "video/mp4", 1000);
        idle();
        Intent start = shadowOf(h.activity).getNextStartedService();
        assertEquals("DOWNLOAD_START_REQ", start.getAction());
        assertTrue(String.valueOf(start.getExtras()).contains("clip.mp4"));

        // A name with a path is not taken: the name comes from the address.
        web.getDownloadListener().onDownloadStart("https://example.com/files/movie.mp4", "UA", "attachment; filename=\"../x.mp4\"", "video/mp4", 1000);
        idle();
        String extras = String.valueOf(shadowOf(h.activity).getNextStartedService().getExtras());
        assertTrue(extras.contains("movie.mp4"));
        assertFalse(extras.contains("x.mp4,"));
        // Downloads from other than web addresses are ignored.
        web.getDownloadListener().onDownloadStart("ftp://example.com/a.mp4", "UA", null, "video/mp4", 10);
        idle();
        assertNull(shadowOf(h.activity).getNextStartedService());
    }

    @Test
    public void longPressOnAnImageOffersNewTabCopyAndShare() {
        BrowserHost h = BrowserHost.start();
        h.load("https://example.com/page");
        WebView view = h.webView();
        // The hit test result marks the long-pressed point as an image with this URL.
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://example.com/img/cat.jpg"));
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the image menu copies the image URL to the clipboard.
        menu.getListView().performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) h.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/img/cat.jpg", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Item 0 opens the image URL in a new tab, which becomes current. Item 4 then starts a
        // share chooser.
        int tabs = h.tabs().tabs.size();
        pickFromLongPressMenu(view, 0);
        idle();
        assertEquals(tabs + 1, h.tabs().tabs.size());
        assertEquals("https://example.com/img/cat.jpg", shadowOf(h.webView()).getLastLoadedUrl());

        pickFromLongPressMenu(view, 4);
        Intent share = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    /** Long-presses the page and taps item of the menu that opens. */
    private static void pickFromLongPressMenu(WebView view, int item) {
        // idle lets the menu dialog show before the latest dialog is read. The position is passed
        // as both position and id.
        shadowOf(view).getOnLongClickListener().onLongClick(view);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void longPressOnALinkOffersNewTabAndCopy() {
        BrowserHost h = BrowserHost.start();
        h.load("https://example.com/page");
        WebView view = h.webView();
        // LinkWebView's static fields supply the link's address and text. The link menu is
        // expected to have 5 items, and its item 2 copies the link text rather than the URL.
        BrowserHost.LinkWebView.href = "https://example.com/next";
        BrowserHost.LinkWebView.text = "Next page";
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/next"));
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, menu.getListView().getAdapter().getCount());
        menu.getListView().performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) h.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Next page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A new (not incognito) tab opens the link.
        int tabs = h.tabs().tabs.size();
        // Item 0 opens the link in a normal tab, which becomes current and loads the link.
        pickFromLongPressMenu(view, 0);
        idle();
        assertEquals(tabs + 1, h.tabs().tabs.size());
        assertFalse(h.tab().isIncognito());
        assertEquals("https://example.com/next", shadowOf(h.webView()).getLastLoadedUrl());
    }
}
