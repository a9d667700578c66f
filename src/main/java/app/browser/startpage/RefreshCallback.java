/*
 * Answers accept and reject of a dialog by refreshing the download views. If the download helper's
 * dialog exists, both paths load the current tab's items, sorted with comparator mode 6, into the
 * dialog's adapter and notify it, then refresh the download button. Reject also first turns off
 * the loading state of the download button controller's current tab.
 */
package app.browser.startpage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.browser.BaseTabController;
import app.browser.UrlBarTab;
import app.dialog2.SubTask;
import app.files.BrowserViewContainer;
import app.media6.ActionCallback;

import app.views.DialogViews;
import downloadbutton.DownloadButtonController;
import sorting.SortComparator;

public final class RefreshCallback implements ActionCallback {

    public final BrowserViewContainer browser;

    public RefreshCallback(BrowserViewContainer browser) {
        this.browser = browser;
    }

    @Override
    public void onAccept() {
        BrowserViewContainer browser = this.browser;
        DialogViews navigationHelper = browser.downloadHelper.views;
        if (navigationHelper.dialog != null) {
            SubTask subTask = (SubTask) navigationHelper.adapter;
            BaseTabController baseTabController = (BaseTabController) subTask.tabController;
            UrlBarTab currentTab = baseTabController.getCurrentTab();
            List list;
            if (currentTab != null) {
                // Without a current tab, the adapter gets a new empty list.
                list = currentTab.delegate.getItems();
            } else {
                list = new ArrayList();
            }

            // Collections.sort reorders in place, so the list returned by the delegate is itself
            // reordered before it becomes historyItems.
            Collections.sort(list, new SortComparator(6));
            subTask.historyItems = list;
            subTask.notifyDataSetChanged();
        }
        browser.downloadButtonController.refresh();
    }

    @Override
    public void onReject() {
        BrowserViewContainer browser = this.browser;
        DialogViews navigationHelper = browser.downloadHelper.views;
        if (navigationHelper.dialog != null) {
            SubTask subTask = (SubTask) navigationHelper.adapter;
            BaseTabController baseTabController = (BaseTabController) subTask.tabController;
            UrlBarTab currentTab = baseTabController.getCurrentTab();
            List list;
            if (currentTab != null) {
                list = currentTab.delegate.getItems();
            } else {
                list = new ArrayList();
            }

            Collections.sort(list, new SortComparator(6));
            subTask.historyItems = list;
            subTask.notifyDataSetChanged();
        }
        // Uses the download button controller's own tab controller, which need not be the dialog
        // adapter's.
        DownloadButtonController fabController = browser.downloadButtonController;
        BaseTabController baseTabController2 = (BaseTabController) fabController.tabController;
        UrlBarTab urlBarTab = baseTabController2.getCurrentTab();
        if (urlBarTab != null) {
            urlBarTab.setLoading(false);
        }

        fabController.refresh();
    }
}
