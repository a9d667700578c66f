/*
 * Handles the two buttons of the blocked-document page. Action 0 (back) goes back in the current
 * tab if it has history; otherwise it sends the tab home and shows the start page through
 * updateAuxView. Any other action (continue) adds a filter entry for the blocked request URL to
 * the current tab and then loads that URL.
 */
package app.browser.startpage;

import android.view.View;

import app.browser.BaseTabController;
import app.browser.UrlBarTab;
import app.files.BrowserViewContainer;
import app.settings.AppSettings;

public final class AuxClickListener implements View.OnClickListener {
    public final int action;
    public final BlockedDocumentView blockedView;

    public AuxClickListener(BlockedDocumentView blockedView, int action) {
        this.action = action;
        this.blockedView = blockedView;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                BrowserViewContainer browser = blockedView.browser;
                UrlBarTab tab = browser.tabController.getCurrentTab();
                // History is checked through the tab's delegate. The tab is looked up again before
                // goBack, and its pending requests are cleared first.
                if (tab != null && tab.delegate.canGoBack()) {
                    tab = browser.tabController.getCurrentTab();
                    if (tab != null) {
                        tab.clearPendingRequests();
                        tab.goBack();
                    }
                } else {
                    BaseTabController tabManager = browser.tabController;
                    tab = tabManager.getCurrentTab();
                    if (tab != null) {
                        tab.navigateToHome();
                        // The start page URL is read from settings on every press, so a changed
                        // setting takes effect immediately.
                        String startPage = AppSettings.getBrowserStartPage();
                        tab.clearPendingRequests();
                        tabManager.updateAuxView(tab, startPage);
                    }
                }
                break;
            default:
                // Without filter data, continue does nothing.
                if (blockedView.filterData != null) {
                    browser = blockedView.browser;
                    BaseTabController tabManager2 = browser.tabController;
                    String url = blockedView.filterData.requestUrl;
                    UrlBarTab tab2 = tabManager2.getCurrentTab();
                    if (tab2 != null) {
                        // Runs before the load; if there is no current tab, no filter is added,
                        // but loadUrlInCurrentTab is still called.
                        tab2.addRequestFilter(url);
                    }
                    browser.tabController.loadUrlInCurrentTab(blockedView.filterData.requestUrl);
                }
                break;
        }
    }
}
