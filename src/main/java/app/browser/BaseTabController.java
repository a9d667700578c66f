/*
 * Manages the browser's open tabs. It keeps them in one list whose order matches the tab strip in
 * tabContainer, shows the selected tab's WebView in the main container and its extension view in
 * the aux container, and copies tab state into the page store when the save-tabs setting is on.
 * Opening and restoring tabs go through createTab or restoreTabs, then attachTab, then selectTab;
 * selectTab works out the current tab from whatever WebView sits in the main container. The
 * refresh task and refreshTimer run only while the tab UI is shown, and subclasses decide what
 * "shown" means through the drawer methods and the layout mode passed to every new tab.
 */
package app.browser;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.core3.ResourceDispatcher;
import components.ComponentContainer;
import app.core.AbstractEncoder;
import app.core.BackgroundRunner;
import locks.DbLock;
import app.browser.model.PageItem;
import provider.ProviderHolder;
import app.settings.AppSettings;
import app.browser.startpage.AuxView;
import app.bookmarks.TaggedHolder;
import app.support.ObjectWrapper;
import tabs.BrowserTab;
import app.util3.CommonUtils;
import app.webview.WebViewFactory;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

import storage.AdblockEngine;
import storage.PageStore;

public abstract class BaseTabController {

    public static final int DEFAULT_LAYOUT = 0;

    /**
     * Bound to the looper returned by AbstractEncoder.ensureLooper(); it carries refreshTask,
     * which startRefreshTimer posts and stopRefreshTimer removes.
     */
    public final Handler handler;

    public final MasterActivity activity;

    public final ComponentContainer services;

    public final TabPreviewRenderer snapshotter;

    /**
     * The constructor does not set this field; whatever it holds when createTab or restoreTabs
     * runs is handed as it stands to each new UrlBarTab.
     */
    public WebViewFactory tabFactory;

    /**
     * Holds at most the selected tab's WebView. getCurrentTab reads its first child, so the
     * contents of this container decide which tab is current.
     */
    public final FrameLayout mainViewContainer;
    /**
     * Holds the selected tab's extension view, if it has one; updateAuxView switches it between
     * VISIBLE and GONE.
     */
    public final FrameLayout auxViewContainer;

    public final ProviderHolder sessionStore;
    public final ObjectWrapper preferences;

    public final LifecycleListenerGroup lifecycleDispatcher;

    public final ListenerGroup visibilityDispatcher;

    public final CompositeListener stateHolder;

    /**
     * Holds UrlBarTab objects, read back as both UrlBarTab and BrowserTab. attachTab appends to
     * this list and to tabContainer together, so list indexes line up with the tab strip's
     * children.
     */
    public final ArrayList tabs;
    public final ResourceDispatcher tabCache;

    /**
     * Its attached flag guards startRefreshTimer and stopRefreshTimer, so neither acts twice in a
     * row.
     */
    public final TabPageAdapter refreshTimer;

    public final androidx.activity.j_2 refreshTask = new androidx.activity.j_2(this, 8);

    public final ClickHandler2 tabStateListener = new ClickHandler2(this, 0);
    public final ClickHandler2 tabSwitchListener = new ClickHandler2(this, 1);

    /**
     * The constructor does not set this field. attachTab, closeAllTabs and rebuildTabViews add to
     * it or clear it, so it has to be assigned first, as TabletTabController does in
     * switchTabsContainer.
     */
    public LinearLayout tabContainer;

    public abstract void showDrawer();

    public abstract void hideDrawer();

    public abstract boolean isTabBarVisible();

    public abstract void updateTabPreview();

    public abstract void attachDrawer();

    public abstract void detachDrawer();

    public abstract void rebuildTabViews();

    /**
     * Passed as the first argument to every UrlBarTab built here; the phone controller returns 1
     * and the tablet controller returns 2.
     */
    public abstract int getLayoutMode();

    public BaseTabController(ComponentContainer services, MasterActivity activity,
                             View rootView, ProviderHolder sessionStore, ObjectWrapper preferences) {
        handler = new Handler(AbstractEncoder.ensureLooper());
        this.services = services;
        this.activity = activity;
        mainViewContainer = rootView.findViewById(R.id.browserViewContainer);
        auxViewContainer = rootView.findViewById(R.id.browserAuxViewContainer);
        this.sessionStore = sessionStore;
        this.preferences = preferences;

        // The renderer gets both containers so that computePreviewSize can measure whichever one
        // is visible.
        final TabPreviewRenderer renderer = new TabPreviewRenderer();
        renderer.context = rootView.getContext();
        renderer.primaryView = mainViewContainer;
        renderer.secondaryView = auxViewContainer;
        snapshotter = renderer;

        // Each listener group starts with empty strong and weak lists, because the groups'
        // dispatch methods iterate these fields without null checks.
        final LifecycleListenerGroup lifecycleGroup = new LifecycleListenerGroup();
        lifecycleGroup.listeners = new ArrayList<>(4);
        lifecycleGroup.weakListeners = new ArrayList<>(4);
        lifecycleDispatcher = lifecycleGroup;

        final ListenerGroup listenerGroup = new ListenerGroup();
        listenerGroup.listeners = new ArrayList<>(4);
        listenerGroup.weakListeners = new ArrayList<>(4);
        visibilityDispatcher = listenerGroup;

        final CompositeListener compositeListener = new CompositeListener();
        compositeListener.parent = new ArrayList<>(4);
        compositeListener.children = new ArrayList<>(4);
        stateHolder = compositeListener;

        tabs = new ArrayList<>(16);
        tabCache = new ResourceDispatcher(12);
        refreshTimer = new TabPageAdapter(this);
    }

    public void onRestored() {
    }

    public void onTabSelected() {
    }

    /**
     * The attached check keeps repeated calls from posting refreshTask twice. updateTabPreview
     * also runs once right away, in addition to the posted task.
     */
    public final void startRefreshTimer() {
        if (!refreshTimer.attached) {
            handler.post(refreshTask);
            refreshTimer.attach();
            updateTabPreview();
        }
    }

    /**
     * Only undoes a timer that was started; calling it while detached does nothing.
     */
    public final void stopRefreshTimer() {
        if (refreshTimer.attached) {
            handler.removeCallbacks(refreshTask);
            refreshTimer.detach();
        }
    }

    /**
     * Opens the start page from AppSettings through openBackgroundTab.
     */
    public final void openNewTab() {
        openBackgroundTab(AppSettings.getBrowserStartPage());
    }

    /**
     * createTab always appends, so the new tab sits at index size - 1 and is selected there before
     * the drawer closes. This method differs from openForegroundTab only in the false flag passed
     * to createTab.
     */
    public final void openBackgroundTab(String url) {
        createTab(url, false);
        selectTab(tabs.size() - 1, false);

        hideDrawer();

        BackgroundRunner.post(new ControlRunnable(this, 2));
    }

    public final void openForegroundTab(String url) {
        createTab(url, true);
        selectTab(tabs.size() - 1, false);

        hideDrawer();

        BackgroundRunner.post(new ControlRunnable(this, 2));
    }

    public final void closeAllTabs() {
        // Captured before the loop, because getCurrentTab searches this same list. Only the shown
        // tab is paused before it is destroyed; the others were already paused by attachTab or
        // when selectTab moved away from them.
        UrlBarTab foregroundPage = getCurrentTab();
        final ArrayList tabs = this.tabs;

        BrowserTab tab;
        for (int i = 0; i < tabs.size(); i++) {
            tab = (BrowserTab) tabs.get(i);
            if (tab == foregroundPage)
                tab.pause();
            tab.destroy();
        }

        tabContainer.removeAllViews();
        tabs.clear();

        // Also empties the stored page list and resets the id counter, so the next createTab hands
        // out id 0.
        AdblockEngine.getPageStore().clear();
        CommonUtils.flags = 0;

        BackgroundRunner.post(new ControlRunnable(this, 0));

    }

    /**
     * Stores one saved Bundle per tab, in list order, under the states key. restoreTabs later
     * takes this list back and uses it only when its size matches the number of restored items.
     * Tab infos go under the items key only when isBrowserSaveTabs returns false.
     */
    public void saveTabs() {
        final TaggedHolder holder = TaggedHolder.getInstance();

        if (!AppSettings.isBrowserSaveTabs()) {
            holder.putSerializable("WEB_BROWSER_VC_BROWSER_TAB_ITEMS", getTabInfos());
        }

        final ArrayList tabs = this.tabs;
        final ArrayList tabStates;

        tabStates = new ArrayList(tabs.size());

        for (int i = 0; i < tabs.size(); i++) {
            final Bundle tabState = ((BrowserTab) tabs.get(i)).saveState();

            tabStates.add(tabState);
        }

        holder.putSerializable("WEB_BROWSER_VC_BROWSER_TAB_STATES", tabStates);
    }

    /**
     * Copies every page while holding DbLock.LOCK and sorts the copies with PageStore.ORDER, so
     * restoreTabs works on a snapshot outside the lock.
     */
    public final void restoreSavedTabs() {
        final PageStore pageStore = AdblockEngine.getPageStore();

        final ArrayList items;

        synchronized (DbLock.LOCK) {
            final Collection pages = pageStore.pages.values();
            items = new ArrayList<>(pages.size());
            for (PageItem page : (Collection<PageItem>) pages) {
                items.add(page.copy());
            }
            Collections.sort(items, PageStore.ORDER);
        }

        restoreTabs(items);
    }

    /**
     * Rebuilds one tab per item, in list order, and attaches each one. Saved states are matched to
     * items by index, and the highest item id sets the next id for new tabs.
     */
    @SuppressWarnings("unchecked")
    public final void restoreTabs(List items) {
        final int tabsToRestore = items.size();
        List tabStates;

        final TaggedHolder holder = TaggedHolder.getInstance();

        if (holder.containsKey("WEB_BROWSER_VC_BROWSER_TAB_STATES")) {
            // removeRequiredEntry also takes the entry out of the holder, so a second restore
            // finds no saved states.
            tabStates = (List) holder.removeRequiredEntry("WEB_BROWSER_VC_BROWSER_TAB_STATES");
        } else {
            tabStates = Collections.emptyList();
        }

        // saved states only apply when they line up with the restored items
        if (tabStates.size() != tabsToRestore) {
            tabStates = Collections.emptyList();
        }

        int max = 0;
        int current = 0;

        ClickHandler2 tabClickHandler = tabSwitchListener;
        ClickHandler2 tabStateHandler = tabStateListener;

        ComponentContainer coreServices = services;
        ProviderHolder providerHolder = sessionStore;
        ObjectWrapper objectWrapper = preferences;
        TabPreviewRenderer renderer = snapshotter;

        CompositeListener holder2 = stateHolder;

        for (int i = 0; i < items.size(); i++) {
            PageItem item = (PageItem) items.get(i);
            // Null when no matching states exist, so each tab is then rebuilt from its item alone.
            Bundle state = i < tabStates.size() ? (Bundle) tabStates.get(i) : null;

            // Pinned items get a live tab right away, while the others get a PlaceholderTab that
            // holds the item and its state. current ends up as the index of the last pinned item,
            // or 0 if no item is pinned.
            if (item.pinned) {
                final int layoutMode = getLayoutMode();
                final UrlBarTab tab;
                tab = new UrlBarTab(layoutMode, activity, coreServices,
                        tabFactory, objectWrapper, providerHolder,
                        renderer, holder2, tabStateHandler, tabClickHandler);

                tab.delegate = tab.createTab(state, item.url, item.id, item.visible);

                tab.updateLayout();
                attachTab(tab);

                current = i;
            } else {
                final int layoutMode = getLayoutMode();
                final UrlBarTab tab = new UrlBarTab(layoutMode, activity, coreServices,
                        tabFactory, objectWrapper, providerHolder,
                        renderer, holder2, tabStateHandler, tabClickHandler);
                tab.delegate = new PlaceholderTab(item, state, renderer);

                tab.updateLayout();
                attachTab(tab);
            }

            max = Math.max(item.id, max);
        }

        // Keeps new ids above every restored one: ids 3, 7 and 5 give max 7, so the next createTab
        // uses 8. With no items, max stays 0 and the counter becomes 1.
        CommonUtils.flags = max + 1;

        // With an empty list, index 0 is out of range and selectTab returns without changing
        // anything.
        selectTab(current, false);

        hideDrawer();

        BackgroundRunner.post(new ControlRunnable(this, 2));
    }

    public final void createTab(String url, boolean current) {
        // Takes the next id from the shared counter and advances it by one.
        final int tabId = CommonUtils.flags++;
        final int layoutMode = getLayoutMode();
        final UrlBarTab tab = new UrlBarTab(layoutMode, activity, services,
                tabFactory, preferences, sessionStore,
                snapshotter, stateHolder,
                tabStateListener,
                tabSwitchListener);
        tab.delegate = tab.createTab(null, url, tabId, current);

        tab.updateLayout();

        attachTab(tab);
    }

    public final void attachTab(UrlBarTab tab) {
        // New tabs start paused; only selectTab resumes a tab.
        tab.pause();
        tabs.add(tab);
        tabContainer.addView(tab.getTabView());
    }

    public final void selectTab(int newIndex, boolean exiting) {
        // Has to be read before the main container is cleared below, because getCurrentTab derives
        // the tab from that container's child.
        final UrlBarTab fromTab = getCurrentTab();
        final BrowserTab toTab;
        final PageItem savedTab;
        final ArrayList tabs = this.tabs;

        if (newIndex < 0 || newIndex >= tabs.size()) {
            return;
        }

        // Selecting the tab that is already current does nothing, so it is not paused and resumed
        // again.
        if (tabs.get(newIndex) == fromTab) {
            return;
        }

        if (fromTab != null) {
            fromTab.pause();
            // When leaving a tab without exiting, and saving is on, its page is stored with the
            // current flag false, a preview bitmap and the system orientation.
            if (!exiting && AppSettings.isBrowserSaveTabs()) {

                savedTab = new PageItem(
                        fromTab.getId(), fromTab.getTitle(), fromTab.getUrl(), false, fromTab.isIncognito(), fromTab.getPreviewBitmap(), Resources.getSystem().getConfiguration().orientation);

                AdblockEngine.getPageStore().add(savedTab);
            }
        }

        toTab = (BrowserTab) tabs.get(newIndex);

        // Putting the new WebView here is what makes the new tab current for getCurrentTab.
        mainViewContainer.removeAllViews();
        mainViewContainer.addView(toTab.getWebView());

        final BrowserTab toTab2 = (BrowserTab) tabs.get(newIndex);

        // The aux container is cleared even when the new tab has no extension, so the previous
        // tab's view does not stay behind.
        auxViewContainer.removeAllViews();
        final AuxView aux;

        aux = toTab2.getCurrentExtension();

        if (aux != null) {
            auxViewContainer.addView(aux.view);
        }

        ((UrlBarTab) tabs.get(newIndex)).resumeTab();

        // Checks the extension against the new tab's URL, which also shows or hides the aux
        // container.
        updateAuxView((UrlBarTab) tabs.get(newIndex), ((UrlBarTab) tabs.get(newIndex)).delegate.getUrl());

        if (AppSettings.isBrowserSaveTabs()) {
            final UrlBarTab curTab;
            // This now resolves to the newly selected tab, whose page is stored with the current
            // flag true.
            curTab = getCurrentTab();
            final PageItem tabItem;

            if (curTab != null) {
                tabItem = new PageItem(curTab.getTitle(), curTab.getUrl(), true, curTab.getId(), curTab.isIncognito());
            } else {
                tabItem = null;
            }

            if (tabItem != null) {
                final PageStore pageStore = AdblockEngine.getPageStore();
                pageStore.add(tabItem);
            }
        }
    }

    /**
     * Shows the tab's extension view when hasExtension(url) is true and hides the aux container
     * otherwise. Either way it posts the matching ControlRunnable and ExtensionRunnable codes,
     * then calls the onTabSelected hook.
     */
    public final void updateAuxView(UrlBarTab tab, String url) {
        boolean handled = tab.hasExtension(url);
        if (handled) {
            // An empty container just receives the extension view. An occupied container is
            // refilled only when its child differs, so the same view is not removed and added
            // again.
            if (auxViewContainer.getChildCount() == 0) {
                auxViewContainer.removeAllViews();
                final AuxView aux = tab.getCurrentExtension();
                if (aux != null) {
                    auxViewContainer.addView(aux.view);
                }
            } else {
                final AuxView aux = tab.getCurrentExtension();
                if (aux != null) {

                    final View currentView = auxViewContainer.getChildAt(0);

                    if (aux.view != currentView) {
                        auxViewContainer.removeAllViews();
                        final AuxView aux3 = tab.getCurrentExtension();
                        if (aux3 != null) {
                            auxViewContainer.addView(aux3.view);
                        }
                    }
                }
            }

            auxViewContainer.setVisibility(View.VISIBLE);

            BackgroundRunner.post(new ControlRunnable(this, 1));
            BackgroundRunner.post(new ExtensionRunnable(tab, 0));

        } else {
            auxViewContainer.setVisibility(View.GONE);
            BackgroundRunner.post(new ControlRunnable(this, 3));
            BackgroundRunner.post(new ExtensionRunnable(tab, 1));
        }

        onTabSelected();
    }

    /**
     * Does nothing when no tab is shown; otherwise it loads the URL and updates the aux view for
     * that URL.
     */
    public final void loadUrlInCurrentTab(String url) {
        final UrlBarTab tab = getCurrentTab();
        if (tab != null) {
            tab.loadUrl(url);
            tab.clearPendingRequests();
            updateAuxView(tab, url);
        }
    }

    /**
     * Returns null when no WebView is shown, or when no tab in the list claims the shown WebView.
     */
    public final UrlBarTab getCurrentTab() {
        final FrameLayout container = mainViewContainer;

        if (container.getChildCount() > 0) {
            return findTabByView((WebView) container.getChildAt(0));
        }

        return null;
    }

    public final ArrayList getTabInfos() {
        final ArrayList tabs = this.tabs;

        final ArrayList tabInfos;
        tabInfos = new ArrayList(tabs.size());

        final UrlBarTab current = getCurrentTab();

        for (int i = 0; i < tabs.size(); i++) {
            final BrowserTab tab = (BrowserTab) tabs.get(i);
            final boolean currentTab = tab == current;
            final PageItem tabInfo;

            // Background tabs that are not private get the full entry, with a preview bitmap and
            // orientation. Private tabs and the current tab get the short form, which records
            // whether the tab is current.
            if (!tab.isPrivate() && !currentTab) {
                tabInfo = new PageItem(tab.getId(), tab.getTitle(), tab.getUrl(), false, tab.isIncognito(), tab.getPreviewBitmap(), Resources.getSystem().getConfiguration().orientation);
            } else {
                tabInfo = new PageItem(tab.getTitle(), tab.getUrl(), currentTab, tab.getId(), tab.isIncognito());
            }

            tabInfos.add(tabInfo);
        }

        return tabInfos;
    }

    /**
     * Returns an empty string when there are no tabs; otherwise it returns the URL of the tab
     * whose WebView is shown.
     */
    public final String getCurrentUrl() {
        if (tabs.size() > 0) {
            final UrlBarTab foreground;
            final BrowserTab delegate;

            foreground = getCurrentTab();
            delegate = foreground.delegate;

            return delegate.getUrl();

        } else {
            return "";
        }
    }

    public final String getCurrentTitle() {
        if (tabs.size() > 0) {
            final UrlBarTab foreground;
            final BrowserTab delegate;

            foreground = getCurrentTab();
            delegate = foreground.delegate;

            return delegate.getTitle();

        } else {
            return "";
        }
    }

    /**
     * True only when tabs exist and the shown tab's delegate reports incognito.
     */
    public final boolean hasActiveTab() {
        return tabs.size() > 0 && getCurrentTab().delegate.isIncognito();
    }

    /**
     * Linear search that asks each tab's delegate whether it currently owns the given WebView; the
     * first match wins.
     */
    public final UrlBarTab findTabByView(WebView tab) {
        final ArrayList tabs = this.tabs;

        for (int i = 0; i < tabs.size(); i++) {
            final UrlBarTab tab2 = (UrlBarTab) tabs.get(i);
            if (tab2.delegate.isCurrent(tab)) {
                return (UrlBarTab) tabs.get(i);
            }
        }

        return null;
    }
}
