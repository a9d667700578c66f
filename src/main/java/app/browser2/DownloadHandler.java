/*
 * Starts downloads that a WebView hands over, for urls that AbstractEncoder.isHttps accepts; any
 * other url is dropped at once. A file name is taken from the Content-Disposition header when it
 * holds a plain attachment name. When it does not, the name is derived from the url by
 * FileNames.fileNameFromSource. Either way DownloadStarter receives the request with an origin
 * pair of the current page url and "web_view".
 */
package app.browser2;

import android.app.Activity;
import android.webkit.DownloadListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.DownloadStarter;

import app.core.AbstractEncoder;

import app.webview.AppWebView;

import http.Request;

import app.util3.CommonUtils;

import app.analytics.AnalyticsReporter;

import app.download5.FileNames;

import app.data.NamePair;

public final class DownloadHandler implements DownloadListener {
    /**
     * Matches "attachment; filename=..." at the end of the header, with an optional quote captured
     * in group 1 and required again by \1; for example attachment; filename="clip.mp4" gives
     * clip.mp4 in group 2, while an inline header gives no match.
     */
    public static final Pattern FILENAME_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
    public Activity activity;
    public AppWebView webView;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String candidate;
        boolean secure = AbstractEncoder.isHttps(url);
        if (!secure) {
            return;
        }
        String filename = null;
        try {
            if (contentDisposition != null) {
                if (contentDisposition.length() != 0) {
                    Matcher matcher = FILENAME_PATTERN.matcher(contentDisposition);
                    if (matcher.find()) {
                        candidate = matcher.group(2);
                    } else {
                        candidate = null;
                    }
                    // Only a bare file name without path separators is accepted.
                    if (candidate != null) {
                        boolean hasSlash = candidate.contains("/");
                        if (!hasSlash) {
                            boolean hasBackslash = candidate.contains("\\");
                            if (!hasBackslash) filename = candidate;
                        }
                    }
                }
            }
        } catch (Exception exc) {
            AnalyticsReporter.logError(exc);
            exc.getMessage();
        }
        DownloadStarter onStartDownloadListener = new DownloadStarter(this.activity, 1, 0);
        // Both branches build the same request and origin; they differ only in where the file name
        // comes from.
        boolean notEmpty = CommonUtils.isNotEmpty(filename);
        if (notEmpty) {
            Request request = new Request(url);
            String pageUrl = this.webView.getUrl();
            NamePair originPair = new NamePair();
            originPair.name = "";
            originPair.value = "";
            // A null page url is stored as an empty origin name, never null.
            if (pageUrl == null) {
                pageUrl = "";
            }
            originPair.name = pageUrl;
            originPair.value = "web_view";
            onStartDownloadListener.startDownload(filename, request, originPair);
        } else {
            Request request = new Request(url);
            String pageUrl = this.webView.getUrl();
            NamePair originPair = new NamePair();
            originPair.name = "";
            originPair.value = "";
            if (pageUrl == null) {
                pageUrl = "";
            }
            originPair.name = pageUrl;
            originPair.value = "web_view";
            // With no usable header name, the url held by the request supplies the file name.
            onStartDownloadListener.startDownload(FileNames.fileNameFromSource(request.url), request, originPair);
        }
    }
}
