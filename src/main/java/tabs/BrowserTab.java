/*
 * Declares every operation the tab controller calls on one tab. These cover loading and
 * navigation, find in page, saving and restoring state, pausing, resuming and destroying, request
 * filtering, and showing a blocked page. It also answers queries such as id, title, URL and the
 * private and incognito flags. The interface holds no state and fixes no call order, so each
 * implementation decides what these calls do.
 */
package tabs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.List;

import adblock.FilterResult;
import app.browser.startpage.AuxView;
import app.task.TaskCallback;
import http.Request;
import media.GenericMultiPlayList;

/**
 * A browser tab as the tab controller sees it: UrlBarTab (the tab with its URL bar) forwards every
 * call to the tab it holds, a live WebTab or a PlaceholderTab parked from a saved page item.
 */
public interface BrowserTab {
    void setTitle(String title);
    int getItemCount();
    void addMediaItem(String referer, GenericMultiPlayList playList);
    void loadWithCallback(String url, Request headers, TaskCallback callback);
    boolean isLoading();
    void loadWithoutCallback(String url, Request headers);
    void reload();
    Bitmap getPreviewBitmap();
    void findNext();
    void setCallback(TaskCallback callback);
    void clearSearch();
    void recordHistory(String title);
    void findPrevious();
    boolean hasItems();
    String getUrlText();
    /**
     * A raw List, so the compiler does not check the element type and callers must cast the items
     * themselves.
     */
    List getItems();
    Bundle saveState();
    void setUrl(String url);
    void refreshDarkening();
    boolean canGoBack();
    WebView getWebView();
    void destroy();
    void goForward();
    void navigateToHome();
    void onFocusLost();
    int getId();
    String getTitle();
    String getUrl();
    void goBack();
    boolean isPrivate();
    boolean needsDesktopUserAgent(String url);
    boolean isCurrent(WebView webView);
    void resumeTab();
    boolean hasExtension(String url);
    void loadUrl(String url);
    void setLoading(boolean loading);
    void findInPage(String query);
    void setUserAgent(String userAgent);
    void showBlocked(FilterResult result);
    void pause();
    void onUrlChanged(String host);
    void clearPendingRequests();
    void clearBrowsingData();
    boolean isIncognito();
    boolean canGoForward();
    AuxView getCurrentExtension();
    void addRequestFilter(String url);
    void handleRequest(String url, Request headers);
    boolean isResumed();
    boolean restoreState();
}
