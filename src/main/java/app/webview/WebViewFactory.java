/*
 * Builds one fully wired AppWebView per call from the activity, panel, tab controller, file
 * context and file chooser held in its fields, which must be set before createWebView runs. It
 * applies settings and picks, for each of four media kinds, either a document-start script or an
 * injector object. It groups those four into a listener group shared by the view client, the
 * chrome client and the JavaScript bridge. It then installs the render-process client when
 * enabled, attaches touch and other listeners, and finally restores saved state or loads the URL.
 */
package app.webview;

import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import actions.ActionRunner;
import adblock.AdBlockChecker;
import app.browser.BaseTabController;
import app.bookmarks.BookmarkPanel;
import app.bookmarks.MultiHandler;
import app.browser2.BrowserChromeClient;
import app.browser2.BrowserViewClient;
import app.browser2.ContextLongClickListener;
import app.browser2.DownloadHandler;
import app.browser2.JsBridge;
import app.browser2.PageZoomListener;
import app.browser2.ToolbarHidingTouchListener;
import app.bridge.PlaylistScripts;
import app.core2.PendingRequestQueue;
import app.injection.NullPageListener;
import app.injection.PageInjectorContract;
import app.injection.PreviewScriptInjector;
import app.injection.ScriptInjector;
import app.layout.ViewLayouts;
import app.media7.ProgressCalc;
import app.webview2.WebViewListenerGroup;
import com.bumptech.glide.c_2;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import fullscreen.FileContext;
import io.PageMetadata;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import json.FileChooser;
import listeners.ListenerList;
import valnonix.apps.vd.activity.MasterActivity;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import webcompat.ProviderHolder;
import webcompat.WebViewScripts;
import app.App;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewRenderProcessClientFrameworkAdapter;
import androidx.webkit.internal.WebViewRenderProcessClientAdapter;
import webconfig.UserAgents;

public final class WebViewFactory {
    public BookmarkPanel app;
    public MasterActivity activity;
    public BaseTabController session;
    public FileContext downloads;
    public FileChooser fileChooser;

    /**
     * Origin rules passed with every document-start script. The lone "*" rule matches any origin
     * under WebView's origin-rule syntax, and the set is unmodifiable, so all views share it
     * read-only.
     */
    public static final Set<String> wildcardOrigins;

    static {
        Object[] origins = {"*"};
        HashSet originSet = new HashSet<>(1);
        Object origin = origins[0];
        Objects.requireNonNull(origin);
        if (!originSet.add(origin)) {
            throw new IllegalArgumentException("duplicate element: " + origin);
        }
        wildcardOrigins = Collections.unmodifiableSet(originSet);
    }

    /**
     * restoredState wins over url. When both are null, the view is returned blank with nothing
     * loaded.
     */
    public final AppWebView createWebView(String url, boolean incognito, Bundle restoredState) {
        var activity = this.activity;
        var app = this.app;
        var session = this.session;
        var downloads = this.downloads;
        final var webView = new AppWebView(activity);
        webView.setLayoutParams(ViewLayouts.fillParams);

        // configure web view with default webkit settings
        c_2.g0(webView);
        // Turns on third-party cookies for this view only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);
        // Compatibility mode lets a secure page load some insecure subresources, such as images,
        // while blocking others.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setUserAgentString(UserAgents.current());
        // Scale 0 leaves the initial zoom to WebView. With the wide viewport and overview mode
        // below, wide pages open zoomed out to fit the screen width.
        webView.setInitialScale(0);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // In incognito mode, DOM storage, caching, saved form data and geolocation are all turned
        // off.
        webView.getSettings().setDomStorageEnabled(!incognito);
        webView.getSettings().setCacheMode(incognito ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSaveFormData(!incognito);
        webView.getSettings().setGeolocationEnabled(!incognito);

        // scripts are stored as char arrays and turned into strings on first use
        PageInjectorContract imageCache;
        // Each of the four blocks reads the same flag. When the flag is set, a script runs at
        // document start on every origin and the slot gets a NullPageListener. Otherwise an
        // injector object fills the slot.
        if (App.isFeatureEnabled("DOCUMENT_START_SCRIPT")) {
            WebViewScripts.addDocumentStartScript(webView,
                    PlaylistScripts.getPlayerScript(), wildcardOrigins);
            imageCache = new NullPageListener();
        } else {
            imageCache = new ScriptInjector(2);
        }

        final PageInjectorContract videoCache;
        if (App.isFeatureEnabled("DOCUMENT_START_SCRIPT")) {
            // The char array becomes a String once and stays in the static field, so later views
            // reuse it.
            if (PlaylistScripts.videoScript == null) {
                PlaylistScripts.videoScript = String.copyValueOf(PlaylistScripts.videoScriptChars);
            }
            WebViewScripts.addDocumentStartScript(webView,
                    PlaylistScripts.videoScript, wildcardOrigins);
            videoCache = new NullPageListener();
        } else {
            videoCache = new ScriptInjector(0);
        }

        final PageInjectorContract audioCache;
        if (App.isFeatureEnabled("DOCUMENT_START_SCRIPT")) {
            if (PlaylistScripts.audioScript == null) {
                PlaylistScripts.audioScript = String.copyValueOf(PlaylistScripts.audioScriptChars);
            }
            WebViewScripts.addDocumentStartScript(webView,
                    PlaylistScripts.audioScript, wildcardOrigins);
            audioCache = new NullPageListener();
        } else {
            // Unlike the other three fallbacks, audio uses a PreviewScriptInjector with its own
            // AdBlockChecker.
            var fallbackInjector = new PreviewScriptInjector();
            audioCache = fallbackInjector;
            fallbackInjector.mediaChecker = new AdBlockChecker();
        }

        PageInjectorContract documentCache;
        if (App.isFeatureEnabled("DOCUMENT_START_SCRIPT")) {
            if (PlaylistScripts.documentScript == null) {
                PlaylistScripts.documentScript = String.copyValueOf(PlaylistScripts.documentScriptChars);
            }
            WebViewScripts.addDocumentStartScript(webView,
                    PlaylistScripts.documentScript, wildcardOrigins);
            documentCache = new NullPageListener();
        } else {
            documentCache = new ScriptInjector(1);
        }

        // The order is image, video, audio, document. The same group later serves as the view
        // client's page handler and the chrome client's progress listener.
        var pageHandler = new WebViewListenerGroup();
        pageHandler.listeners = new ArrayList<>(4);
        pageHandler.listeners.add(imageCache);
        pageHandler.listeners.add(videoCache);
        pageHandler.listeners.add(audioCache);
        pageHandler.listeners.add(documentCache);

        // add javascript interface
        JsBridge jsBridge = new JsBridge();
        // The bridge holds the same four slot objects as the group, plus this view and the tab
        // controller.
        jsBridge.settings = webView;
        jsBridge.cookieStore = session;
        jsBridge.imageCache = imageCache;
        jsBridge.videoCache = videoCache;
        jsBridge.audioCache = audioCache;
        jsBridge.documentCache = documentCache;
        jsBridge.requestFilter = new AdBlockChecker();
        ListenerList interceptors = new ListenerList();
        interceptors.references = new ArrayList<>(4);
        jsBridge.interceptors = interceptors;

        // set web view client
        BrowserViewClient webViewClient = new BrowserViewClient();
        webViewClient.activity = activity;
        webViewClient.tabManager = session;
        webViewClient.pageStateHelper = app;
        webViewClient.pageHandler = pageHandler;
        // The queue hands pending requests to a runner built around the view client.
        ActionRunner queueAction = new ActionRunner(webViewClient, 8);
        PendingRequestQueue pendingRequests = new PendingRequestQueue(11, false);
        pendingRequests.requests = new ArrayList<>(4);
        pendingRequests.handler = queueAction;
        webViewClient.pendingRequests = pendingRequests;
        webViewClient.requestFilter = new AdBlockChecker();
        webViewClient.ignoredUrls = new ArrayList<>(4);
        webViewClient.pageLoading = false;
        // The redirect tracker starts with empty strings rather than null.
        PageMetadata redir = new PageMetadata();
        redir.lastHost = "";
        redir.lastUrl = "";
        webViewClient.redirectHandler = redir;

        // drop collected listeners before registering the view client
        ListenerList registered = jsBridge.interceptors;
        ArrayList alive = new ArrayList<>(registered.references.size());
        Iterator iterator = registered.references.iterator();
        while (iterator.hasNext()) {
            Reference reference = (WeakReference) iterator.next();
            if (reference.get() != null) {
                alive.add(reference);
            }
        }
        registered.references = alive;
        // Only a weak reference is stored, so this list does not keep the client alive. The strong
        // reference comes from setWebViewClient below.
        alive.add(new WeakReference(webViewClient));

        webView.setWebViewClient(webViewClient);

        // set web chrome client
        BrowserChromeClient webChromeClient = new BrowserChromeClient();
        // Reuses the tab controller and listener group, and takes the factory's file context and
        // file chooser.
        webChromeClient.activity = activity;
        webChromeClient.tabs = session;
        webChromeClient.progressListener = pageHandler;
        webChromeClient.fullscreenState = downloads;
        webChromeClient.progressState = fileChooser;
        webView.setWebChromeClient(webChromeClient);

        // Runs only when the flag is on. The framework API is used when the platform supports it.
        // Otherwise the client is wrapped in an invocation handler and set on the WebView
        // provider's boundary interface. If neither side supports the feature, an
        // UnsupportedOperationException ends the whole call.
        if (App.isFeatureEnabled("WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE")) {
            MultiHandler rendererClient = new MultiHandler(3);
            int rendererMode = WebViewScripts.rendererMode;
            WebViewFeatureInternal rendererFeature = WebViewFeatureInternal.WEB_VIEW_RENDERER_CLIENT_BASIC_USAGE;
            if (rendererFeature.isSupportedByFramework()) {
                webView.setWebViewRenderProcessClient(new WebViewRenderProcessClientFrameworkAdapter(rendererClient));
            } else {
                if (!rendererFeature.isSupportedByWebView()) {
                    throw WebViewFeatureInternal.getUnsupportedOperationException();
                }
                WebViewScripts.checkThread(webView);
                ProviderHolder provider = WebViewScripts.getProvider(webView);
                WebViewRenderProcessClientAdapter clientImpl = new WebViewRenderProcessClientAdapter(null, rendererClient);
                java.lang.reflect.InvocationHandler boundaryClient = BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(clientImpl);
                ((WebViewProviderBoundaryInterface) provider.boundary).setWebViewRendererClient(boundaryClient);
            }
        }

        // Registered before any URL loads, because a JavaScript interface becomes visible to pages
        // only from the next page load onward.
        webView.addJavascriptInterface(jsBridge, "AppJsInterface");

        // set download listener
        DownloadHandler downloadHandler = new DownloadHandler();
        downloadHandler.activity = activity;
        downloadHandler.webView = webView;
        webView.setDownloadListener(downloadHandler);

        // set web view touch listener
        webView.requestFocus(View.FOCUS_DOWN);
        ToolbarHidingTouchListener touchListener = new ToolbarHidingTouchListener();
        touchListener.activity = activity;
        PageZoomListener zoomListener = new PageZoomListener(touchListener);
        // The scale detector feeds pinch events to a PageZoomListener that wraps the touch
        // listener, and the gesture flags and Y positions all start at rest.
        touchListener.scaleDetector = new ScaleGestureDetector(activity, zoomListener);
        touchListener.inGesture = false;
        touchListener.startY = 0;
        touchListener.lastY = 0;
        touchListener.moved = false;
        touchListener.toolbarHidden = false;
        // Must go through this method, since setOnTouchListener on AppWebView always throws.
        webView.setToolbarHidingTouchListener(touchListener);

        // set long click listener
        ContextLongClickListener clickListener = new ContextLongClickListener();
        clickListener.activity = activity;
        clickListener.tabController = session;
        webView.setOnLongClickListener(clickListener);

        // Saved state restores the tab's history instead of starting a fresh load.
        if (restoredState != null) {
            webView.restoreState(restoredState);
        } else if (url != null) {
            webView.loadUrl(url);
        }

        return webView;
    }
}
