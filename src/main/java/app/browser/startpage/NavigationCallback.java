package app.browser.startpage;

import app.bookmarks.BookmarkPanel;

import app.files.BrowserViewContainer;
import browserui.NavigationListener;

/**
 * All three navigation events do the same work: refresh the tabs icon, then the bookmark icon.
 */
public final class NavigationCallback implements NavigationListener {

    public final BrowserViewContainer browser;

    public NavigationCallback(BrowserViewContainer browser) {
        this.browser = browser;
    }

    @Override
    public void onNavigationStart() {
        browser.updateTabsIcon();
        BookmarkPanel bookmarkPanel = browser.drawerController;
        // The bookmark icon is refreshed only once the panel has been created. Before that, the
        // call is skipped.
        if (bookmarkPanel.isPanelCreated()) {
            bookmarkPanel.refreshBookmarkIcon();
        }
    }

    @Override
    public void onNavigationStop() {
        browser.updateTabsIcon();
        BookmarkPanel bookmarkPanel = browser.drawerController;
        if (bookmarkPanel.isPanelCreated()) {
            bookmarkPanel.refreshBookmarkIcon();
        }
    }

    @Override
    public void onNavigationReset() {
        browser.updateTabsIcon();
        BookmarkPanel bookmarkPanel = browser.drawerController;
        if (bookmarkPanel.isPanelCreated()) {
            bookmarkPanel.refreshBookmarkIcon();
        }
    }
}
