package popup;

import android.os.AsyncTask;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import adblock.AdBlockChecker;
import adblock.FilterResult;
import app.browser.BaseTabController;
import app.browser.UrlBarTab;

/**
 * The ad-block check of a main-frame navigation (a popup or redirect a page starts) run off the
 * main thread: the navigation was cancelled meanwhile. An allowed address is then loaded in its
 * web view, let through the check once; a blocked one shows the blocked-document page in the current tab, unless a page was
 * loading, when it is dropped silently. Tab controller, filter and web view are held weakly: a tab
 * closed meanwhile is not kept alive and nothing happens.
 */
public final class AsyncPopupCheckTask extends AsyncTask<Void, Void, Boolean> {

    public WeakReference<BaseTabController> tabControllerRef;
    public WeakReference<AdBlockChecker> requestFilterRef;
    public WeakReference<WebView> webViewRef;
    public String url;
    public String pageUrl;
    public boolean pageLoading;
    public final FilterResult filterResult = new FilterResult();

    /** Null when the filter is gone. */
    @Override
    protected Boolean doInBackground(Void... params) {
        AdBlockChecker checker = requestFilterRef.get();
        if (checker == null) {
            return null;
        }
        return checker.shouldBlock(url, pageUrl, filterResult);
    }

    @Override
    protected void onPostExecute(Boolean blocked) {
        if (blocked == null) {
            return;
        }
        if (!blocked) {
            WebView webView = webViewRef.get();
            if (webView != null) {
                // The checked address must not be cancelled and checked again when it loads.
                BaseTabController tabs = tabControllerRef.get();
                UrlBarTab tab = tabs != null ? tabs.findTabByView(webView) : null;
                if (tab != null) {
                    tab.addRequestFilter(url);
                }
                webView.loadUrl(url);
            }
            return;
        }
        if (pageLoading) {
            return;
        }
        BaseTabController controller = tabControllerRef.get();
        if (controller == null) {
            return;
        }
        UrlBarTab currentTab = controller.getCurrentTab();
        if (currentTab != null) {
            currentTab.showBlocked(filterResult);
            currentTab.clearPendingRequests();
            controller.updateAuxView(currentTab, "file:///android_asset/document_blocked.html");
        }
    }
}
