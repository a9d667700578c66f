/*
 * Takes the JSON string a page script returns for an intercepted request and builds a media entry
 * from its title and thumbnail. The entry, or null on any failure, goes with the request to the
 * tab that owns the WebView.
 */
package app.browser2;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.task.TaskCallback;

import org.json.JSONObject;

import app.analytics.AnalyticsReporter;
import app.browser.UrlBarTab;
import al.ExtractionException;
import app.download5.FileNames;
import http.Request;
import app.quality.QualityUtils;

public final class JsResultCallback implements ValueCallback {
    public final Request request;
    public final WebView webView;
    public final BrowserViewClient session;

    public JsResultCallback(BrowserViewClient session, WebView webView, Request request) {
        this.session = session;
        this.webView = webView;
        this.request = request;
    }

    @Override
    public final void onReceiveValue(Object jsonStr) {
        Request request = this.request;
        String value = (String) jsonStr;
        BrowserViewClient session = this.session;
        // The getClass() call only forces a null check on the session.
        session.getClass();
        WebView webView = this.webView;
        // The page URL read here serves the thumbnail lookup and the error. The tab later gets a
        // fresh getUrl().
        String url = webView.getUrl();
        TaskCallback mediaInfo;
        try {
            String requestUrl = request.url;
            // Unparsable JSON, a missing "title" or a failing thumbnail read all land in the
            // catch.
            JSONObject jsonObject = new JSONObject(value);
            mediaInfo = new TaskCallback(7, false);
            String title = jsonObject.getString("title");
            mediaInfo.name = FileNames.cleanFileName(title);
            mediaInfo.request = QualityUtils.readImageRequest(url, "thumbnail_url", jsonObject);
            // The entry is keyed by the intercepted request URL.
            mediaInfo.key = requestUrl;
        } catch (Exception exception) {
            try {
                // The error is wrapped with the page URL and reported. mediaInfo becomes null, but
                // the tab still receives the request.
                throw new ExtractionException(url, exception);
            } catch (Exception exception2) {
                AnalyticsReporter.logError(exception2);
                mediaInfo = null;
            }
        }
        UrlBarTab tab = session.tabManager.findTabByView(webView);
        if (tab != null) {
            tab.loadWithCallback(webView.getUrl(), request, mediaInfo);
        }
    }
}
