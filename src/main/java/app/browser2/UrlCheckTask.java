/*
 * Decides in two stages how an intercepted request reaches its browser tab. Stage 0 drops requests
 * whose page is no longer current and keeps some in pendingRequests, based on a check against the
 * post URL prefixes and a query marker. It posts the rest to BackgroundRunner as stage 1. Stage 1
 * repeats the page check, then hands the request straight to the tab, or runs a page script whose
 * JSON result JsResultCallback turns into a media entry. Which of these happens depends on several
 * pattern lists and a player config test.
 */
package app.browser2;

import android.webkit.WebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsReporter;
import app.browser.UrlBarTab;
import app.core.BackgroundRunner;
import app.core2.PendingRequestQueue;
import app.injection.ByteStrings;
import app.media.patterns.StreamPatterns;
import app.media7.MediaUtils;
import http.Request;
import app.player.config.PlayerConfigMatcher;
import app.sites.hls.HlsHosts;
import app.sites.upornia.UporniaHosts;
import app.sniffer.MediaNetworkSniffer;
import app.social.urls.InstagramUrls;
import il.StreamUrlPatterns;
import app.ixtazo.TikTokIxtaZo;
import app.util3.CommonUtils;
import evdelia.HostLists;

public final class UrlCheckTask implements Runnable {
    /**
     * Kind 0 runs the first stage and any other value runs the second. Stage 0 creates stage 1
     * with kind 1.
     */
    public final int kind;
    public final BrowserViewClient session;
    public final String url;

    public final Request request;
    public final WebView webView;

    public UrlCheckTask(BrowserViewClient session, String url, Request request, WebView webView, int kind) {
        this.kind = kind;
        this.session = session;
        this.url = url;


        this.request = request;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BrowserViewClient session = this.session;
                String pageUrl = this.url;
                // An empty page URL counts as current. A task made for a page the user has since
                // left stops here.
                if (!CommonUtils.isNotEmpty(pageUrl) || pageUrl.equals(session.pageHandler.getUrl())) {
                    PendingRequestQueue queue = session.pendingRequests;
                    queue.getClass();
                    Request request = this.request;
                    String requestUrl = request.url;
                    // A request passes to the queue's list only if the prefix check returns true
                    // and its URL lacks "__a=1&__d=dis". All others go to stage 1 with the same
                    // page URL and WebView.
                    if (android.support.v4.media.session.b_2.W(requestUrl, InstagramUrls.postUrlPrefixes) && !requestUrl.contains("__a=1&__d=dis")) {
                        ((ArrayList) queue.requests).add(request);
                    } else {
                        BackgroundRunner.post(new UrlCheckTask(session, pageUrl, request, webView, 1));
                    }

                }
                break;
            }
            default:
                WebView contextWebView = this.webView;
                String pageUrl = this.url;
                // result is true only for a non-empty page URL that differs from the current one.
                // This is checked again because the page may have changed while the task waited.
                boolean result = CommonUtils.isNotEmpty(pageUrl) ? !pageUrl.equals(session.pageHandler.getUrl()) : false;

                if (!result) {

                    Request request = this.request;
                    String requestUrl = request.url;
                    // Matching requests are resolved through the page script; all others go straight to the tab.
                    checkUrl:
                    {
                        // Each break out of checkUrl jumps to the script path below. Falling
                        // through reaches the direct hand-off to the tab.
                        try {
                            URL url = new URL(requestUrl);
                            if (android.support.v4.media.session.b_2.j0(requestUrl, (List) MediaNetworkSniffer.patterns)) {
                                break checkUrl;
                            }
                            List tikTokPatterns = TikTokIxtaZo.tiktokHosts;
                            if (requestUrl.contains("tiktok.com/video/")
                                    || android.support.v4.media.session.b_2.j0(requestUrl, (List) HlsHosts.hlsStreamMarkers)
                                    || android.support.v4.media.session.b_2.j0(requestUrl, (List) StreamPatterns.cdnSuffixes)
                                    || android.support.v4.media.session.b_2.j0(requestUrl, (List) HostLists.hlsMarkers)
                                    || android.support.v4.media.session.b_2.j0(requestUrl, (List) StreamUrlPatterns.hlsPathMarkers)
                                    || android.support.v4.media.session.b_2.j0(requestUrl, (List) UporniaHosts.getFileMarkers)) {
                                break checkUrl;
                            }
                            // A URL goes to the script only when MediaUtils accepts it and
                            // PlayerConfigMatcher does not.
                            if (MediaUtils.isPlayerConfigUrl(url) && !PlayerConfigMatcher.isPlayerConfigUrl(url)) {
                                break checkUrl;
                            }
                        } catch (MalformedURLException e) {
                            // A malformed URL is reported and then handed to the tab directly,
                            // because the exception comes before any check can break out.
                            AnalyticsReporter.logError(e);
                        }
                        UrlBarTab tab = session.tabManager.findTabByView(contextWebView);
                        if (tab != null) {
                            tab.handleRequest(contextWebView.getUrl(), request);
                        }
                        // Returning here skips the script path.
                        return;
                    }
                    JsResultCallback resultCallback = new JsResultCallback(session, contextWebView, request);
                    String firstScript = ByteStrings.scriptFirst;
                    // Escape the URL for use inside a single-quoted JavaScript string.
                    String escapedUrl = request.url.replace("\\", "\\\\").replace("'", "\\'");
                    // The script is scriptSecond followed by the escaped URL and "');", so the
                    // request URL becomes a single-quoted argument. JsResultCallback then updates
                    // the tab.
                    contextWebView.evaluateJavascript(ByteStrings.scriptSecond + "'" + escapedUrl + "');", resultCallback);
                    return;
                } else {
                    return;
                }
        }
        return;
    }
}
