/*
 * Handles clicks on tab-drawer rows of a BaseTabController, with an action code fixed at
 * construction. Action 0 selects the tab whose container view was clicked, hides the drawer and
 * posts ControlRunnable action 4. Any other action closes the tab whose close icon was clicked: it
 * removes the tab from the controller's list, its tab container and the page store, then posts
 * ControlRunnable action 0. Both paths find the tab by comparing the clicked View by identity with
 * each tab's popup-handler views.
 */
package app.browser;

import android.view.View;
import android.widget.ImageView;

import app.core.BackgroundRunner;
import storage.AdblockEngine;
import storage.TabDelete;
import storage.PageStore;
import taskqueue.TaskQueue;
import locks.DbLock;

public final class ClickHandler2 implements View.OnClickListener {
    public final int action;
    public final BaseTabController owner;

    public ClickHandler2(BaseTabController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BaseTabController baseTabController = this.owner;
        switch (this.action) {
            case 0:
                int i;
                // This is a linear search by view identity. i ends as the index of the match, or
                // -1 if no tab owns the clicked view.
                for (i = 0; ; i++) {
                    if (i >= baseTabController.tabs.size()) {
                        i = -1;
                        break;
                    }
                    if (((UrlBarTab) baseTabController.tabs.get(i)).popupActionHandler.getContainerView() == view) {
                        break;
                    }
                }
                baseTabController.selectTab(i, false);
                baseTabController.hideDrawer();
                BackgroundRunner.post(new ControlRunnable(baseTabController, 4));
                return;
            default:
                int i2;
                for (i2 = 0; ; i2++) {
                    if (i2 >= baseTabController.tabs.size()) {
                        i2 = -1;
                        break;
                    }
                    if ((ImageView) ((UrlBarTab) baseTabController.tabs.get(i2)).popupActionHandler.menuCallback == view) {
                        break;
                    }
                }
                boolean found = false;
                if (i2 >= 0) {
                    if (i2 < baseTabController.tabs.size()) {
                        found = true;
                    }
                }
                if (found) {
                    UrlBarTab currentTab = baseTabController.getCurrentTab();
                    UrlBarTab tab = (UrlBarTab) baseTabController.tabs.get(i2);
                    if (tab == currentTab) {
                        if (baseTabController.tabs.size() > 1) {
                            // When the closed tab is the current one, its right neighbour is
                            // selected, or its left one if it is last. With 3 tabs, closing index
                            // 1 selects 2 and closing index 2 selects 1. A sole tab is only
                            // paused.
                            baseTabController.selectTab(i2 < baseTabController.tabs.size() - 1 ? i2 + 1 : i2 - 1, true);
                        } else {
                            tab.pause();
                        }
                    }
                    tab.destroy();
                    baseTabController.tabContainer.removeView(tab.getTabView());
                    baseTabController.tabs.remove(i2);
                    PageStore tabStore = AdblockEngine.getTabStore();
                    int id = tab.delegate.getId();
                    // The id comes from the tab's delegate. Dropping the page entry and queuing
                    // its TabDelete both happen inside one DbLock.tabLock block.
                    synchronized (DbLock.tabLock) {
                        tabStore.pages.remove(Integer.valueOf(id));
                        TaskQueue writer = tabStore.writer;
                        TabDelete deletion = new TabDelete();
                        deletion.tabId = id;
                        writer.post(deletion);
                    }
                    BackgroundRunner.post(new ControlRunnable(baseTabController, 0));
                }
                // This runs even when no tab matched, so closing the last tab leaves a fresh tab
                // open rather than an empty list.
                if (owner.tabs.isEmpty()) {
                    owner.openNewTab();
                    return;
                }
                return;
        }
    }
}
