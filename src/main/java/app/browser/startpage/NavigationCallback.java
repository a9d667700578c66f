/*
 * On show, hide and resume, refreshes the browser's tabs icon. It also refreshes the bookmark
 * icon, but only if the bookmark panel has been created. All three handlers run the same steps.
 */
package app.browser.startpage;

import app.bookmarks.BookmarkPanel;

import app.files.BrowserViewContainer;
import tab.LifecycleListener;

public final class NavigationCallback implements LifecycleListener {

    public final BrowserViewContainer browser;

    public NavigationCallback(BrowserViewContainer browser) {
        this.browser = browser;
    }

    @Override
    public void onShow() {
        browser.updateTabsIcon();
        BookmarkPanel bookmarkPanel = browser.bookmarksController;
        // The creation check stops the bookmark icon from being refreshed on a panel that has not
        // been built yet.
        if (bookmarkPanel.isPanelCreated()) {
            bookmarkPanel.refreshBookmarkIcon();
        }
    }

    @Override
    public void onHide() {
        browser.updateTabsIcon();
        BookmarkPanel bookmarkPanel = browser.bookmarksController;
        if (bookmarkPanel.isPanelCreated()) {
            bookmarkPanel.refreshBookmarkIcon();
        }
    }

    @Override
    public void onResume() {
        browser.updateTabsIcon();
        BookmarkPanel bookmarkPanel = browser.bookmarksController;
        if (bookmarkPanel.isPanelCreated()) {
            bookmarkPanel.refreshBookmarkIcon();
        }
    }
}
