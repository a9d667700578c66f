/*
 * Drives one browser's WebView: it filters network requests through the ad blocker, decides which
 * navigations load, and keeps tabs, bookmarks, analytics and ads in step with page loads.
 * onPageStarted sets pageLoading and clears ignoredUrls, and handleUrlOverride reads both;
 * onPageFinished clears pageLoading again. shouldInterceptRequest runs three blocking checks in
 * order and answers blocked requests with the shared empty response. Other requests are handed to
 * background tasks and mostly left for the WebView to load itself. Both shouldOverrideUrlLoading
 * overloads lead into handleUrlOverride, which tries unsupported sites, filter subscriptions, app
 * schemes, intent: links, the block filter and download extensions in that order.
 */
package app.browser2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import actions.ActionRunner;
import adblock.AdBlockChecker;
import app.config.AdConfig;
import app.config.InterstitialTiming;
import ads.AdManager;
import app.analytics.AnalyticsReporter;
import androidx.appcompat.app.AlertDialog;
import app.task.TaskCallback;
import app.media.loader.AdBlockManager;
import app.bookmarks.BookmarkPanel;
import app.ui.dialogs.DialogShowListener;
import app.ui.dialogs.HttpAuthClickListener;
import app.util3.CommonUtils;
import app.config2.ConfigProvider;
import app.config2.RemoteConfigApi;
import feedback.dialog.FeedbackDialogs;
import feedback.dialog.RatingPromptDialog;
import filters.Filter;
import filter.FilterLists;
import adblock2.RequestFilter;
import filters.FilterRegistry;
import adblock.FilterResult;
import filters.FilterRule;
import ik.HandlerRegistry;
import ii.HostPrefixStripper;
import app.network.DefaultHttpCall;
import app.social.urls.InstagramUrls;
import gating.Gate;
import linkpatterns.VideoUrlPatterns;
import app.dialog3.MobileDataClickListener;
import app.http.HttpCall;
import app.http.HttpResponse;
import http.Request;
import app.webview2.WebViewListenerGroup;
import io.PageMetadata;
import popup.AsyncPopupCheckTask;
import popup.InterceptListener;
import popup.PopupUrlChecker;
import app.core2.PendingRequestQueue;
import results.ShowResultTask;
import search.DefaultSearchEngines;
import engines.SearchEngine;
import prostatus.StatusEntry;
import app.settings.AppSettings;
import app.links.FacebookLinks;
import storage.AdblockEngine;
import app.browser.BaseTabController;
import app.browser.SearchTextWatcher;
import app.browser.UrlBarTab;
import app.browser.model.PageItem;
import app.tasks2.ActionRunnable;
import app.threads.BackgroundThreadFactory;
import app.threads.NamedThreadFactory;
import app.ixtazo.TikTokIxtaZo;
import app.analytics2.Analytics;
import tuples.DialogViews;
import app.download5.UnsupportedSiteChecker;
import app.core.AbstractEncoder;
import app.core.BackgroundRunner;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import valnonix.apps.vd.R;

public final class BrowserViewClient extends WebViewClient implements InterceptListener {
    // Empty response handed back for blocked requests
    public static final WebResourceResponse EMPTY_RESPONSE = new WebResourceResponse("text/plain", "utf-8", null);
    public WebViewListenerGroup pageHandler;
    public AdBlockChecker requestFilter;
    public BaseTabController tabManager;
    public BookmarkPanel pageStateHelper;
    public PendingRequestQueue pendingRequests;
    public PageMetadata redirectHandler;
    public Activity activity;
    /**
     * True from onPageStarted until onPageFinished. While it is set, handleUrlOverride leaves the
     * tab on its page instead of showing the blocked document, and the async popup task receives
     * its value.
     */
    public boolean pageLoading;
    /**
     * Main-frame URLs that may skip the block filter once. handleUrlOverride removes a URL on its
     * first match, and onPageStarted clears the whole list.
     */
    public ArrayList ignoredUrls;
    /**
     * Created lazily on the first async popup check and reused after that.
     */
    public ThreadPoolExecutor popupExecutor;

    @Override
    public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        // Reloads are skipped so that reloading a page does not record the same URL in the tab's
        // history again. Views that no tab owns are ignored.
        if (!isReload) {
            UrlBarTab tab = tabManager.findTabByView(webView);
            if (tab != null) tab.recordHistory(url);
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        pageLoading = false;
        pageHandler.onPageFinished(webView);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        pageLoading = true;
        // Each new page drops the previous page's one-shot exemptions, so an exemption never
        // outlives the page it was added for.
        ignoredUrls.clear();
        BaseTabController tabManager = this.tabManager;
        UrlBarTab tab = tabManager.findTabByView(webView);
        if (tab != null) {
            tab.setUrl(url);
            // Only the visible tab pushes the new URL to the auxiliary view; a background tab just
            // stores it.
            if (tab == tabManager.getCurrentTab())
                tabManager.updateAuxView(tab, url);
            // When tabs are saved, the stored page item is built from the current tab's title,
            // URL, id and incognito flag, not from the tab that owns this WebView.
            if (AppSettings.isBrowserSaveTabs()) {
                UrlBarTab currentTab = tabManager.getCurrentTab();
                PageItem pageItem;
                if (currentTab != null) {
                    int id = currentTab.getId();
                    String title = currentTab.getTitle();
                    String tabUrl = currentTab.getUrl();
                    boolean isPrivate = currentTab.isIncognito();
                    pageItem = new PageItem(title, tabUrl, true, id, isPrivate);
                } else pageItem = null;
                if (pageItem != null)
                    AdblockEngine.getPageStore().add(pageItem);
            }
        }
        BookmarkPanel panel = pageStateHelper;
        // The bookmark state is refreshed only once the panel has been created.
        if (panel.isPanelCreated())
            panel.updateBookmarkState(url);
        pageHandler.onReceivedTitle(url);
        PageMetadata pm = redirectHandler;
        String host = HostPrefixStripper.stripWwwPrefixes(url);
        // Analytics run only when PageMetadata.shouldLog accepts the host. A URL matched by any
        // default search engine is logged as a site search, and any other URL is logged as a
        // visit.
        if (PageMetadata.shouldLog(host, url)) {
            List engines = (List) DefaultSearchEngines.cache.payload;
            boolean isSearchResult = false;
            for (Object item : engines) {
                StatusEntry engine = (StatusEntry) item;
                if (engine.matches(url)) {
                    isSearchResult = true;
                    break;
                }
            }
            if (isSearchResult) {
                String query = "";
                List engines2 = (List) DefaultSearchEngines.cache.payload;
                for (Object item : engines2) {
                    StatusEntry engine = (StatusEntry) item;
                    if (engine.matches(url)) {
                        // The query parameter depends on the matching engine's kind. Kinds 0, 2, 3
                        // and 4 read q, kind 1 reads word, kind 5 reads p, and every other kind
                        // reads text. For example, a kind-1 engine URL is searched for its word
                        // parameter.
                        switch (engine.kind) {
                            case 0: query = AbstractEncoder.getQueryParamFromUrl(url, "q"); break;
                            case 1: query = AbstractEncoder.getQueryParamFromUrl(url, "word"); break;
                            case 2: query = AbstractEncoder.getQueryParamFromUrl(url, "q"); break;
                            case 3: query = AbstractEncoder.getQueryParamFromUrl(url, "q"); break;
                            case 4: query = AbstractEncoder.getQueryParamFromUrl(url, "q"); break;
                            case 5: query = AbstractEncoder.getQueryParamFromUrl(url, "p"); break;
                            default: query = AbstractEncoder.getQueryParamFromUrl(url, "text");
                        }
                        break;
                    }
                }
                // An empty query logs nothing. The query is truncated before it is sent.
                if (query.length() > 0) {
                    query = com.bumptech.glide.d_2.S(query);
                    if (Analytics.tracker.isEnabled()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("query", AnalyticsReporter.truncate(query));
                        Analytics.logEvent(bundle, "site_search");
                    }
                }
            } else {
                // Hostname and URL visits are logged only when they differ from the previous page
                // start. Going from site/a to site/b logs the new URL but not the same host again.
                if (!host.equals(pm.lastHost)) AnalyticsReporter.logHostnameVisit(host);
                if (!url.equals(pm.lastUrl))  AnalyticsReporter.logPageVisitUrl(url);
            }
        }
        // The last host and URL are updated on every page start, even when logging was skipped, so
        // the comparison always refers to the immediately previous page.
        pm.lastHost = host;
        pm.lastUrl  = url;
        PendingRequestQueue requestQueue = pendingRequests;
        ArrayList pendingList = (ArrayList) requestQueue.requests;
        // Queued requests whose URL equals the new page URL are re-checked in the background with
        // mode 1 and no page URL. The task targets the client held by the queue's handler.
        for (Object item : pendingList) {
            Request req = (Request) item;
            if (req.url.equals(url)) {
                BrowserViewClient vc = (BrowserViewClient) ((ActionRunner) requestQueue.handler).target;
                BackgroundRunner.post(new UrlCheckTask(vc, null, req, webView, 1));
            }
        }
        // Every queued request is dropped afterwards, matched or not, so the queue only ever
        // serves the next page start.
        pendingList.clear();
        // An interstitial is shown whenever the ad manager's expired flag is set. It is also
        // offered for the web-browsing placement when that location is configured and the
        // first-show interval has passed.
        if (ads3.AdManager.getInstance().expired)
            ((Gate) AdManager.getInterstitialManager()).show();
        ads3.AdManager adManager = ads3.AdManager.getInstance();
        Activity activity = this.activity;
        if (adManager.expired
                && AdConfig.getInterstitialLocations().contains(InterstitialTiming.DURING_WEB_BROWSING)
                && AdManager.getFirstShowDelayPref().isIntervalElapsed())
            ((Gate) AdManager.getInterstitialManager()).canShow(activity, "interstitial_web_browsing");
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        Activity activity = this.activity;
        RatingPromptDialog dialog = new RatingPromptDialog(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.browser_vc_dialog_http_auth, null);
        EditText usernameEdit = (EditText) content.findViewById(R.id.username);
        EditText passwordEdit = (EditText) content.findViewById(R.id.password);
        dialog.setTitle(R.string.browserViewContainerHttpAuthDialogTitle);
        // The prompt's message names the host and realm.
        String msg = activity.getString(R.string.browserViewContainerHttpAuthDialogSummary, host, realm);
        dialog.params.message = msg;
        dialog.wasShown = true;
        dialog.setView(content);
        // The positive button passes the handler and both input fields to HttpAuthClickListener;
        // the negative button also receives the handler.
        dialog.setPositiveButton(R.string.browserViewContainerHttpAuthDialogPositiveButton,
                new HttpAuthClickListener(handler, usernameEdit, passwordEdit));
        dialog.setNegativeButton(R.string.browserViewContainerHttpAuthDialogNegativeButton,
                new com.vungle.ads.internal.presenter.f_2(handler, 2));
        dialog.create().show();
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        if (Analytics.tracker.isEnabled())
            Analytics.logEvent(new Bundle(), "render_process_gone");
        BaseTabController tabManager = this.tabManager;
        UrlBarTab tab = tabManager.findTabByView(webView);
        // Pending requests of the owning tab are dropped before any recovery is attempted.
        if (tab != null) tab.delegate.clearPendingRequests();
        // A renderer that was killed rather than crashed, with at most one tab open, gets the
        // default handling. In every other case the owning tab tries to rebuild its WebView.
        if (!detail.didCrash() && tabManager.tabs.size() <= 1)
            return super.onRenderProcessGone(webView, detail);
        tab = tabManager.findTabByView(webView);
        boolean isActiveTab = tab == tabManager.getCurrentTab();
        boolean restoredOk;
        if (tab != null) {
            // After a successful restore, the visible tab's new WebView replaces whatever the main
            // container showed, because a WebView whose renderer is gone can no longer be used.
            if (tab.restoreState()) {
                if (isActiveTab) {
                    ViewGroup container = tabManager.mainViewContainer;
                    container.removeAllViews();
                    container.addView(tab.getWebView());
                }
                restoredOk = true;
            } else restoredOk = false;
        } else restoredOk = false;
        if (!restoredOk)
            return super.onRenderProcessGone(webView, detail);
        // Returning true tells the WebView the app has recovered. Failing to find or restore the
        // tab falls back to the default handling. For example, a crashed renderer with three open
        // tabs, whose tab restores, returns true.
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Called for every resource the page loads, off the main thread. Side work is posted
        // through BackgroundRunner.
        String requestUrl = request.getUrl().toString();
        WebViewListenerGroup pageHandler = this.pageHandler;
        String currentPageUrl = pageHandler.getUrl();
        List igDomains = InstagramUrls.hostUrls;
        // Requests containing /batch_fetch_web/ post ActionRunnable mode 13 when b_2.L accepts the
        // request host against the Instagram host list.
        if (requestUrl.contains("/batch_fetch_web/")) {
            String host = AbstractEncoder.getUrlHost(requestUrl);
            if (android.support.v4.media.session.b_2.L(host, (List) InstagramUrls.hostUrls))
                BackgroundRunner.post(new ActionRunnable(this, 13));
        }
        List fbUrls = FacebookLinks.appSchemes;
        // Facebook CDN MP4 links, or URLs that b_2.W accepts against the video patterns, are
        // handed to a WebViewTask in mode 0. This does not stop the request.
        if ((requestUrl.contains("fbcdn.net/v/") && requestUrl.contains(".mp4?"))
                || android.support.v4.media.session.b_2.W(requestUrl, VideoUrlPatterns.patterns))
            BackgroundRunner.post(new WebViewTask(view, requestUrl, 0));
        // The page handler is notified for each request before any filtering. Its URL is then read
        // again and used as the page URL for the block checks.
        pageHandler.onPageStarted(view);
        String pageUrl = pageHandler.getUrl();
        AdBlockChecker checker = this.requestFilter;
        Uri uri = request.getUrl();
        // Three checks run in order: AdBlockManager first, then the filter of the checker's first
        // cache, then the filter of its second cache. The first check that blocks ends the chain
        // with EMPTY_RESPONSE. Each filter call gets the current read timeout and a fresh
        // FilterResult.
        if (!AdBlockManager.shouldBlockRequest(uri, pageUrl)) {
            long timeoutMs = AdBlockChecker.readTimeoutMillis();
            TaskCallback taskEntry = checker.firstCache;
            FilterResult outFilterResult = new FilterResult();
            RequestFilter filter = (RequestFilter) taskEntry.filter;
            boolean resultBlocked = filter.shouldBlockRequest(request, pageUrl, timeoutMs, outFilterResult);
            if (!resultBlocked) {
                timeoutMs = AdBlockChecker.readTimeoutMillis();
                taskEntry = checker.secondCache;
                outFilterResult = new FilterResult();
                filter = (RequestFilter) taskEntry.filter;
                resultBlocked = filter.shouldBlockRequest(request, pageUrl, timeoutMs, outFilterResult);
                if (!resultBlocked) {
                    // A request that passes all three checks is copied and checked in the
                    // background with mode 0, against the page URL read at the start of this
                    // method.
                    Request reqCache = new Request(request);
                    BackgroundRunner.post(new UrlCheckTask(this, currentPageUrl, reqCache, view, 0));
                    Filter filter2 = FilterLists.defaultFilter;
                    boolean autoplayEmbed = false;
                    // Only an ok.ru video embed with autoplay=1 is fetched here. For every other
                    // allowed request the method returns null, and the WebView loads the request
                    // itself.
                    if (requestUrl.contains("ok.ru/videoembed/")) {
                        if (requestUrl.contains("autoplay=1"))
                            autoplayEmbed = true;
                    }
                    String charset = null;
                    WebResourceResponse response = null;
                    if (autoplayEmbed) {
                        Request req = new Request(request);
                        // The copied request is passed through CommonUtils.resolveUrlWithHandlers
                        // with the handler registry before it is executed.
                        req = CommonUtils.resolveUrlWithHandlers(req, "b", HandlerRegistry.handlers);
                        Pair pair;
                        try {
                            HttpCall client = new DefaultHttpCall();
                            client.setRequest(req);
                            HttpResponse resp = client.execute();
                            pair = Pair.create(resp, resp.body());
                        } catch (IOException ex) {
                            AnalyticsReporter.logError(ex);
                            String failedUrl = req.url;
                            pair = null;
                        }
                        if (pair != null) {
                            String mimeType = ((HttpResponse) pair.first).getMimeType();
                            HttpResponse apiResponse = (HttpResponse) pair.first;
                            String contentType = apiResponse.connection.getContentType();
                            // The charset is cut out of the Content-Type header, from the first
                            // letter or digit after charset= up to the next whitespace. For
                            // text/html; charset=utf-8, charset= starts at index 11, so the search
                            // starts at 19. charset stays null unless the start lies before the
                            // end.
                            if (contentType != null) {
                                String token = "charset=";
                                int charIndex = contentType.indexOf(token);
                                if (charIndex != -1) {
                                    int startIdx = CommonUtils.findNextLetterOrDigit(charIndex + 8, contentType);
                                    int endIdx = CommonUtils.findNextWhitespace(startIdx, contentType);
                                    if (startIdx < endIdx)
                                        charset = contentType.substring(startIdx, endIdx);
                                }
                            }
                            InputStream body = (InputStream) pair.second;
                            // The fetched body stream goes straight to the WebView along with the
                            // server's MIME type.
                            response = new WebResourceResponse(mimeType, charset, body);
                        }
                    }
                    return response;
                }
            }
        }
        return EMPTY_RESPONSE;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // This older overload carries no frame information, so every URL is treated as a
        // main-frame navigation.
        return handleUrlOverride(webView, url, true);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        return handleUrlOverride(webView, request.getUrl().toString(), request.isForMainFrame());
    }

    /**
     * Returning true cancels the WebView's own navigation, and false lets it load. Most branches
     * below return as soon as they apply.
     */
    public final boolean handleUrlOverride(WebView webView, String url, boolean isMainFrame) {
        boolean wasIgnored = false;
        // A main-frame URL found in ignoredUrls is removed on its first match, and only then skips
        // the block filter below, so each exemption works once.
        if (isMainFrame) {
            ArrayList ignoredUrls2 = this.ignoredUrls;
            int urlIdx = ignoredUrls2.indexOf(url);
            if (urlIdx != -1) {
                ignoredUrls2.remove(urlIdx);
                wasIgnored = true;
            }
        }
        // App-install prompts are only logged; they do not change the result.
        if (PopupUrlChecker.isAppInstallPrompt(url, webView.getUrl()))
            AnalyticsReporter.logAppInstallPrompt(webView.getUrl());
        Context ctx = webView.getContext();
        int errorResId = UnsupportedSiteChecker.getMessageResId(url);
        boolean isUnsupportedSite = false;
        // A URL that UnsupportedSiteChecker maps to a message resource shows that message in an OK
        // dialog and is never loaded; -1 means no message.
        if (errorResId != -1) {
            FeedbackDialogs.createOkDialog(ctx, -1, errorResId).show();
            isUnsupportedSite = true;
        }
        Activity activity = this.activity;
        if (isUnsupportedSite) {
            ads3.AdManager adMgr = ads3.AdManager.getInstance();
            // While the expired flag is set, an interstitial is offered only if remote config
            // enables show_ad_on_not_supported_site_visit_attempt and the web-browsing placement
            // and interval also allow it.
            if (adMgr.expired) {
                List allLocations = AdConfig.ALL_LOCATIONS;
                RemoteConfigApi cfg = ConfigProvider.configInstance;
                if (cfg.getBoolean("show_ad_on_not_supported_site_visit_attempt")
                        && AdConfig.getInterstitialLocations().contains(InterstitialTiming.DURING_WEB_BROWSING)
                        && AdManager.getFirstShowDelayPref().isIntervalElapsed())
                    ((Gate) AdManager.getInterstitialManager()).canShow(activity, "interstitial_web_browsing");
            }
            String host = HostPrefixStripper.stripWwwPrefixes(url);
            // Unlike onPageStarted, this logs the host and URL without comparing them to the
            // previous visit, since this page never starts loading.
            if (PageMetadata.shouldLog(host, url)) {
                AnalyticsReporter.logHostnameVisit(host);
                AnalyticsReporter.logPageVisitUrl(url);
            }
            return true;
        }
        FilterRule initFilter = null;
        // A URL matched by any FilterRule is handled as a filter subscription. It always ends with
        // true, showing either the subscribe dialog or an invalid-URL message.
        Iterator ruleIterator = FilterRegistry.rules.iterator();
        while (ruleIterator.hasNext()) {
            FilterRule r = (FilterRule) ruleIterator.next();
            if (r.matches(url)) {
                initFilter = r;
                break;
            }
        }
        if (initFilter != null) {
            FilterRule subscribeRule = null;
            Iterator ruleIterator2 = FilterRegistry.rules.iterator();
            while (ruleIterator2.hasNext()) {
                FilterRule r = (FilterRule) ruleIterator2.next();
                if (r.matches(url)) {
                    subscribeRule = r;
                    break;
                }
            }
            DialogViews f;
            if (subscribeRule != null) {
                // Subscription parameters are read from the decoded link
                String decodedUrl = com.bumptech.glide.d_2.S(url);
                int titleIdx = decodedUrl.indexOf("title=");
                // Each value starts right after its key, so the offsets 6, 9, 14 and 17 are the
                // lengths of title=, location=, requiresTitle= and requiresLocation=. A missing
                // key gives an empty string.
                String title = titleIdx != -1 ? FilterRule.readValue(titleIdx + 6, decodedUrl) : "";
                int locationIdx = decodedUrl.indexOf("location=");
                String location = locationIdx != -1 ? FilterRule.readValue(locationIdx + 9, decodedUrl) : "";
                int requiresTitleIdx = decodedUrl.indexOf("requiresTitle=");
                String requiresTitle = requiresTitleIdx != -1 ? FilterRule.readValue(requiresTitleIdx + 14, decodedUrl) : "";
                int requiresLocationIdx = decodedUrl.indexOf("requiresLocation=");
                String requiresLocation = requiresLocationIdx != -1 ? FilterRule.readValue(requiresLocationIdx + 17, decodedUrl) : "";
                f = new DialogViews(title, location, requiresTitle, requiresLocation);
            } else {
                f = new DialogViews("", "", "", "");
            }
            String name = (String) f.first;
            if (!name.isEmpty()) {
                String subUrl = (String) f.second;
                // The dialog opens only if title and location are non-empty and the two
                // requirement values are either both present or both absent. For example,
                // requiresTitle=1 without requiresLocation fails the XOR test, and the invalid-URL
                // message is shown instead.
                if (!subUrl.isEmpty() && !(((String) f.third).isEmpty() ^ ((String) f.fourth).isEmpty())) {
                    RatingPromptDialog dialog = new RatingPromptDialog(activity);
                    View content = LayoutInflater.from(activity).inflate(R.layout.adblock_dialog_subscribe, null);
                    TextInputLayout nameInput = (TextInputLayout) content.findViewById(R.id.nameInputLayout);
                    TextInputLayout urlInput = (TextInputLayout) content.findViewById(R.id.urlInputLayout);
                    EditText nameEdit = (EditText) nameInput.findViewById(R.id.name);
                    EditText urlEdit = (EditText) urlInput.findViewById(R.id.url);
                    nameEdit.setText(name);
                    nameEdit.addTextChangedListener(new SearchTextWatcher(nameInput, 2));
                    urlEdit.setText(subUrl);
                    urlEdit.addTextChangedListener(new SearchTextWatcher(urlInput, 2));
                    dialog.setTitle(R.string.adBlockSubscribeDialogTitle);
                    dialog.wasShown = true;
                    dialog.setView(content);
                    dialog.setPositiveButton(R.string.adBlockSubscribeDialogPositiveButton, new MobileDataClickListener(1));
                    dialog.setNegativeButton(R.string.adBlockSubscribeDialogNegativeButton, new MobileDataClickListener(1));
                    AlertDialog subscribeDialog = dialog.create();
                    // DialogShowListener receives both fields, their layouts and both requirement
                    // values, and acts on them once the dialog is shown.
                    subscribeDialog.setOnShowListener(new DialogShowListener(
                            subscribeDialog,
                            nameEdit,
                            nameInput,
                            urlEdit,
                            urlInput,
                            (String) f.third,
                            (String) f.fourth,
                            2));
                    subscribeDialog.show();
                    return true;
                }
            }
            com.bumptech.glide.d_2.C0(activity, 1, android.support.v4.media.session.b_2.H(R.string.adBlockFailedToSubscribeInvalidUrlMsg));
            return true;
        }
        // URLs starting with any Facebook app scheme are cancelled and never load in the WebView.
        Iterator schemeIterator = FacebookLinks.appSchemes.iterator();
        while (schemeIterator.hasNext()) {
            if (url.startsWith((String) schemeIterator.next())) {
                "Blocking supported site custom url schema: ".concat(url);
                return true;
            }
        }
        // snssdk URLs are cancelled unless they carry both params_url and click_item_id. URLs that
        // carry both are rewritten below.
        if (TikTokIxtaZo.isSnssdkUrl(url) && !(url.contains("params_url") && url.contains("click_item_id"))) {
            "Blocking supported site custom url schema: ".concat(url);
            return true;
        }
        String origUrl = url;
        if (TikTokIxtaZo.isSnssdkUrl(url) && url.contains("params_url") && url.contains("click_item_id")) {
            if (TikTokIxtaZo.isSnssdkUrl(url) && url.contains("params_url") && url.contains("click_item_id")) {
                try {
                    String embedUrl = null;
                    // The embedded URL runs from just after the 11-character params_url= key up to
                    // the next & or the end of the URL.
                    int pStart = url.indexOf("params_url=");
                    if (pStart != -1) {
                        int eStart = pStart + 11;
                        int eEnd = url.indexOf(38, eStart);
                        if (eEnd == -1) eEnd = url.length();
                        embedUrl = url.substring(eStart, eEnd);
                    }
                    if (embedUrl != null) {
                        embedUrl = com.bumptech.glide.d_2.S(embedUrl);
                        URL embUrl = new URL(embedUrl);
                        // The click_item_id from the embedded URL replaces whatever follows
                        // /video/ in its path. Only the protocol, port, host and new path are
                        // passed on. For example, path /@name/video/111 with click_item_id 222
                        // becomes /@name/video/222.
                        String itemId = AbstractEncoder.findQueryParam(embUrl, "click_item_id");
                        if (!CommonUtils.isNullOrEmpty(itemId)) {
                            String path = embUrl.getPath();
                            if (!CommonUtils.isNullOrEmpty(path)) {
                                String fragId = "/video/";
                                int fIdx = path.indexOf(fragId);
                                if (fIdx != -1) {
                                    int pIdx = fIdx + 7;
                                    String newPath = path.substring(0, pIdx) + itemId;
                                    String proto = embUrl.getProtocol();
                                    String host = embUrl.getHost();
                                    int port = embUrl.getPort();
                                    String frag = "";
                                    url = AbstractEncoder.buildUrl(proto, port, host, newPath, frag);
                                }
                            }
                        }
                    }
                } catch (MalformedURLException urlEx) {
                    // A malformed embedded URL is logged, and the original URL is kept.
                    AnalyticsReporter.logError(urlEx);
                }
            } else {
                "Can't get supported scheme redirect url - unknown site: ".concat(url);
            }
            // The rewritten URL is loaded only if it changed. The original navigation is cancelled
            // either way.
            if (!url.equals(origUrl)) webView.loadUrl(url);
            return true;
        }
        AdBlockChecker checker = this.requestFilter;
        // intent: links are always consumed and never loaded as pages, including when parsing
        // fails.
        if (url.startsWith("intent:")) {
            try {
                // The link is parsed with URI_INTENT_SCHEME. Adding the browsable category and
                // clearing the component, selector and URI-grant flags limits the launch to
                // activities that accept browsable links, and carries no URI permissions.
                Intent schemeIntent = Intent.parseUri(url, 1);
                schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                schemeIntent.setComponent(null);
                schemeIntent.setSelector(null);
                schemeIntent.setFlags(schemeIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                String pkg = schemeIntent.getPackage();
                boolean isChrome = false;
                // An intent addressed to the Chrome package is not launched. Any other intent that
                // resolves to an activity is started.
                if (!CommonUtils.isNullOrEmpty(pkg))
                    isChrome = pkg.equals("com.android.chrome");
                if (isChrome) schemeIntent.getDataString();
                else if (schemeIntent.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivity(schemeIntent);
                else {
                    // When no activity handles the intent, browser_fallback_url is tried. A
                    // fallback that the block filter rejects ends here, and one that differs from
                    // the link is loaded through a WebViewTask in mode 1.
                    String fallback = schemeIntent.getStringExtra("browser_fallback_url");
                    if (CommonUtils.isNotEmpty(fallback)) {
                        String pageUrl = webView.getUrl();
                        if (checker.shouldBlock(fallback, pageUrl, new FilterResult())) {
                            schemeIntent.getDataString();
                            return true;
                        }
                    }
                    if (CommonUtils.isNotEmpty(fallback) && !fallback.equals(url))
                        BackgroundRunner.post(new WebViewTask(webView, fallback, 1));
                    else {
                        // Otherwise the store details page for the intent's package is opened, if
                        // any activity can handle market links.
                        String uriStr = "market://details?id=" + schemeIntent.getPackage();
                        Intent market = new Intent("android.intent.action.VIEW", Uri.parse(uriStr));
                        if (market.resolveActivity(activity.getPackageManager()) != null)
                            activity.startActivity(market);
                    }
                }
            } catch (URISyntaxException ex) {
                AnalyticsReporter.logException(url, ex);
            }
            return true;
        }
        BaseTabController tabController = this.tabManager;
        // Only non-exempt URLs that AbstractEncoder.isHttps accepts go through the block filter.
        if (!wasIgnored && AbstractEncoder.isHttps(url)) {
            Boolean shouldBlock = null;
            boolean shouldCheck = true;
            if (isMainFrame) {
                List allLocations = AdConfig.ALL_LOCATIONS;
                RemoteConfigApi cfg = ConfigProvider.configInstance;
                // With web_browser_use_async_popup_check on, main-frame navigations are cancelled
                // at once and AsyncPopupCheckTask decides later. The task holds the tab
                // controller, filter and WebView only weakly, so a closed tab can still be
                // garbage-collected.
                if (cfg.getBoolean("web_browser_use_async_popup_check")) {
                    String pageUrl = webView.getUrl();
                    boolean pageLoadingFlag = pageLoading;
                    AsyncPopupCheckTask task = new AsyncPopupCheckTask();
                    task.tabControllerRef = new WeakReference<>(tabController);
                    task.requestFilterRef = new WeakReference<>(checker);
                    task.webViewRef = new WeakReference<>(webView);
                    task.url = url;
                    task.pageUrl = pageUrl;
                    task.pageLoading = pageLoadingFlag;
                    if (popupExecutor == null) {
                        NamedThreadFactory threadFactory = new NamedThreadFactory(new BackgroundThreadFactory(), "popUpCheck", true);
                        // The executor has a single worker and a queue of four. When one check is
                        // running and four are waiting, DiscardPolicy silently drops further
                        // checks. The idle thread exits after five seconds.
                        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS,
                                new LinkedBlockingQueue(4),
                                threadFactory,
                                new ThreadPoolExecutor.DiscardPolicy());
                        executor.allowCoreThreadTimeOut(true);
                        popupExecutor = executor;
                    }
                    task.executeOnExecutor(popupExecutor, new Void[0]);
                    shouldBlock = Boolean.TRUE;
                    shouldCheck = false;
                }
            }
            if (shouldCheck) {
                FilterResult filterResult = new FilterResult();
                String pageUrl = webView.getUrl();
                // In the synchronous check a blocked URL is cancelled. If no page is loading, the
                // current tab also shows the filter result and the blocked-document page.
                if (checker.shouldBlock(url, pageUrl, filterResult)) {
                    if (!pageLoading) {
                        UrlBarTab currentTab = tabController.getCurrentTab();
                        if (currentTab != null) {
                            currentTab.showBlocked(filterResult);
                            currentTab.clearPendingRequests();
                            tabController.updateAuxView(currentTab, "file:///android_asset/document_blocked.html");
                        }
                    }
                    shouldBlock = Boolean.TRUE;
                }
            }
            // A null here means the URL was allowed, and processing continues.
            if (shouldBlock != null) return shouldBlock;
        }
        if (isMainFrame) {
            UrlBarTab tab = tabController.findTabByView(webView);
            // A main-frame URL for which the owning tab's delegate reports hasExtension is handed
            // to ShowResultTask mode 2 and is not loaded.
            if (tab != null && tab.delegate.hasExtension(url)) {
                BackgroundRunner.post(new ShowResultTask(this, webView, url, 2));
                return true;
            }
        }
        // Everything else loads normally in the WebView.
        return false;
    }
}
