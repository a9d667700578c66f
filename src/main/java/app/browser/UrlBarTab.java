/*
 * Stands in for the currently shown browser tab, forwarding most BrowserTab calls to a delegate
 * that is either a real WebTab or a lightweight PlaceholderTab. The constructor builds the URL
 * edit field and the find-in-page overlay once. createTab assembles new WebTabs that all report
 * find results to a single shared counter. syncDelegate turns a placeholder back into a real tab,
 * and restoreState goes the other way for non-resumed tabs. resumeTab attaches the URL edit to the
 * toolbar and pause detaches it. getTabView lazily rebuilds the tab's TabView through updateLayout
 * when the system orientation changes.
 */
package app.browser;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import app.task.TaskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import valnonix.apps.vd.R;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.urledit.UrlEdit;

import components.ComponentContainer;
import tabs.BrowserTab;
import app.webview.AppWebView;
import app.webview.WebViewFactory;
import app.support.ObjectWrapper;
import app.media6.ActionCallback;
import app.media6.ThumbnailContext;
import app.media6.MultiRoleHolder;
import app.fetch.ResourceLoader;
import app.core2.MultiTypeHelper;
import app.media3.CacheStore;
import app.core3.ResourceDispatcher;
import app.browser.model.PageItem;
import app.browser.startpage.ActionHandler;
import app.browser.startpage.AuxView;
import app.browser.startpage.BlockedDocumentView;
import app.browser.startpage.ClearCallback;
import app.browser.startpage.CursorResetFocusListener;
import app.browser.startpage.StartPageViewController;
import app.browser.startpage.UrlTextWatcher;
import app.files.BrowserViewContainer;
import app.core.AbstractEncoder;
import app.social.urls.InstagramUrls;
import app.util.ContextUtils;
import common.DialogViews;
import http.Request;
import media.GenericMultiPlayList;
import ui.popup.PopupMenuHolder;
import lists.ListUtils;
import adblock.FilterResult;
import provider.ProviderHolder;

// Wraps the current tab and owns its URL bar and find-in-page toolbar overlay
public final class UrlBarTab implements BrowserTab {
    /**
     * Set only by updateLayout. getTabView, resumeTab and pause all dereference it, so a TabView
     * must have been built before any of them runs.
     */
    public PopupMenuHolder popupActionHandler;
    /**
     * Its target field holds the last orientation seen by getTabView, so the TabView is rebuilt
     * only when that value changes between calls.
     */
    public final ResourceDispatcher orientationCache;
    /**
     * Either a WebTab or a PlaceholderTab. Only getWebView, hasExtension, getCurrentExtension and
     * resumeTab call syncDelegate first; every other method acts on whatever is currently held.
     */
    public BrowserTab delegate;

    /**
     * Like most methods below, this forwards without syncDelegate, so while a placeholder is held
     * the call goes to the placeholder rather than to a live page.
     */
    @Override
    public void setTitle(String title) {
        delegate.setTitle(title);
    }

    @Override
    public int getItemCount() {
        return delegate.getItemCount();
    }

    @Override
    public void addMediaItem(String url, GenericMultiPlayList callback) {
        delegate.addMediaItem(url, callback);
    }

    @Override
    public void loadWithCallback(String url, Request headers, TaskCallback callback) {
        delegate.loadWithCallback(url, headers, callback);
    }

    @Override
    public boolean isLoading() {
        return delegate.isLoading();
    }

    @Override
    public void loadWithoutCallback(String url, Request headers) {
        delegate.loadWithoutCallback(url, headers);
    }

    @Override
    public void reload() {
        delegate.reload();
    }

    @Override
    public Bitmap getPreviewBitmap() {
        return delegate.getPreviewBitmap();
    }

    @Override
    public void findNext() {
        delegate.findNext();
    }

    @Override
    public void setCallback(TaskCallback callback) {
        delegate.setCallback(callback);
    }

    @Override
    public void clearSearch() {
        delegate.clearSearch();
    }

    @Override
    public void recordHistory(String url) {
        delegate.recordHistory(url);
    }

    @Override
    public void findPrevious() {
        delegate.findPrevious();
    }

    @Override
    public boolean hasItems() {
        return delegate.hasItems();
    }

    @Override
    public String getUrlText() {
        return delegate.getUrlText();
    }

    @Override
    public List getItems() {
        return delegate.getItems();
    }

    public final Activity activity;
    public final ComponentContainer toolbarHolder;
    public final WebViewFactory webViewFactory;
    public final ObjectWrapper services;
    public final TabPreviewRenderer listener;
    public final ActionCallback callbacks;
    public final ClickHandler2 tabStyle;
    public final ClickHandler2 altStyle;
    /**
     * A value of 1 always uses the default TabView layout; any other value chooses the layout by
     * the current system orientation in updateLayout.
     */
    public final int layoutMode;
    public final UrlEdit urlEdit;
    public final View searchOverlay;
    /**
     * Shared by every WebTab this object creates. createTab registers it as each new WebView's
     * find listener, so match counts from any tab show in the overlay's matchNumbers view.
     */
    public final FindResultListener matchCounter;

    /**
     * Builds the long-lived views once. The URL edit is inflated from the host toolbar's context
     * and left hidden until resumeTab places it. The search overlay is inflated and wired to its
     * buttons but not attached anywhere here.
     */
    public UrlBarTab(int layoutMode, Activity activity, ComponentContainer toolbarHolder, WebViewFactory webViewFactory, ObjectWrapper services, ProviderHolder cache, TabPreviewRenderer listener, ActionCallback callbacks, ClickHandler2 tabStyle, ClickHandler2 altStyle) {
        this.activity = activity;
        this.toolbarHolder = toolbarHolder;
        this.webViewFactory = webViewFactory;
        this.services = services;
        this.listener = listener;
        this.callbacks = callbacks;
        this.tabStyle = tabStyle;
        this.altStyle = altStyle;
        this.orientationCache = new ResourceDispatcher(12);
        this.layoutMode = layoutMode;
        // cache.value must be a BrowserViewContainer, or this cast throws.
        BrowserViewContainer host = (BrowserViewContainer) cache.value;
        MaterialToolbar toolbarHolder2 = (MaterialToolbar) host.getToolbarHolder().toolbar;
        UrlEdit urlEdit = (UrlEdit) LayoutInflater.from(toolbarHolder2.getContext())
                .inflate(R.layout.browser_vc_url_edit, null);
        CursorResetFocusListener focusListener = new CursorResetFocusListener();
        UrlTextWatcher urlTextWatcher = new UrlTextWatcher(host);
        urlEdit.addTextChangedListener(urlTextWatcher);
        urlEdit.setOnFocusChangeListener(focusListener);
        ActionHandler actionHandler = new ActionHandler(host, 1);
        // The key listener list is cast to ArrayList and three handlers are appended in this
        // order: an ActionHandler built with 1, the ClearCallback, then an ActionHandler built
        // with 0.
        List keyListeners = (List) urlEdit.keyListener.listeners;
        ((ArrayList) keyListeners).add(actionHandler);
        ClearCallback clearCallback = new ClearCallback(host, urlTextWatcher);
        ((ArrayList) urlEdit.keyListener.listeners).add(clearCallback);
        ActionHandler actionHandler2 = new ActionHandler(host, 0);
        ((ArrayList) urlEdit.keyListener.listeners).add(actionHandler2);
        // 8 is View.GONE, so the field takes no space until it is added to the toolbar.
        urlEdit.setVisibility(8);
        this.urlEdit = urlEdit;
        // The overlay is inflated with the context of this object's own toolbar, not the host
        // toolbar used for the URL edit above.
        LayoutInflater from = LayoutInflater.from(((MaterialToolbar) toolbarHolder.toolbar).getContext());
        View searchOverlay = from.inflate(R.layout.browser_vc_search_toolbar_overlay, null);

        EditText editText = (EditText) searchOverlay.findViewById(R.id.search);
        editText.addTextChangedListener(new SearchTextWatcher(this, 0));

        View cancelButton = searchOverlay.findViewById(R.id.cancelButton);
        ClickHandler cancelHandler = new ClickHandler(this, 0);
        cancelButton.setOnClickListener(cancelHandler);

        View prevButton = searchOverlay.findViewById(R.id.prevButton);
        ClickHandler prevHandler = new ClickHandler(this, 1);
        prevButton.setOnClickListener(prevHandler);

        View nextButton = searchOverlay.findViewById(R.id.nextButton);
        ClickHandler nextHandler = new ClickHandler(this, 2);
        nextButton.setOnClickListener(nextHandler);

        this.searchOverlay = searchOverlay;

        TextView matchNumbers = (TextView) this.searchOverlay.findViewById(R.id.matchNumbers);
        FindResultListener matchCounter = new FindResultListener(matchNumbers);
        this.matchCounter = matchCounter;
    }

    /**
     * Returns a new WebTab that is not yet resumed. When bundle is non-null, the WebView is
     * restored from it and url is not passed to the factory; otherwise the WebView is created from
     * url. The reusable flag is both stored as the tab's incognito flag and passed to the factory.
     */
    public WebTab createTab(Bundle bundle, String url, int tabId, boolean reusable) {
        ObjectWrapper extItem = this.services;
        BrowserViewContainer host = (BrowserViewContainer) extItem.wrapped;

        Object[] defaultActions = new Object[]{new StartPageViewController(host, urlEdit), new BlockedDocumentView(host, bundle, urlEdit)};
        ArrayList defactions = new ArrayList(2);
        Object defactionItem;
        // Copies the two default extensions into defactions, start page controller first and
        // blocked document view second. The index advances only through the value returned by
        // addAndAdvance.
        for (int index = 0; index < 2; index = ListUtils.addAndAdvance(defactionItem, defactions, defactionItem, index, 1)) {
            defactionItem = defaultActions[index];
        }
        List extList = Collections.unmodifiableList(defactions);

        // The unmodifiable view is copied into a plain ArrayList, so the tab gets a mutable list
        // of its own.
        ArrayList extList2 = new ArrayList(extList);
        FindResultListener matchCounter = this.matchCounter;
        WebTab tab = new WebTab();
        tab.resumed = false;
        tab.running = false;
        tab.tabId = tabId;
        tab.incognito = reusable;
        WebViewFactory webViewFactory = this.webViewFactory;
        AppWebView webView;
        if (bundle != null) {
            webView = webViewFactory.createWebView(null, reusable, bundle);
        } else {
            webView = webViewFactory.createWebView(url, reusable, null);
        }
        webView.setFindListener(matchCounter);
        tab.webView = webView;
        tab.extensions = extList2;
        tab.bitmapLoader = this.listener;
        tab.webViewFactory = webViewFactory;
        tab.findListener = matchCounter;
        // The url is resolved by the tab itself before the state record is built. The title starts
        // empty and the favicon starts null.
        String url2 = tab.resolveUrl(url);
        DialogViews state = new DialogViews();
        state.title = "";
        state.url = url2;
        state.favicon = null;
        state.bundle = bundle;
        tab.state = state;
        // The tab's scheduler is a mode-0 CompositeListener, so this.callbacks hears from this tab
        // only while tab.resumed is true, and resumed starts false above.
        CompositeListener listener = new CompositeListener(tab, this.callbacks);
        tab.scheduler = listener;
        ThumbnailContext thumbnailContext = new ThumbnailContext();
        thumbnailContext.listeners = new ArrayList(8);
        thumbnailContext.observers = new ArrayList(4);
        thumbnailContext.callback = listener;

        MultiRoleHolder multiRoleHolder = new MultiRoleHolder(thumbnailContext, 0);

        ResourceLoader resourceLoader = new ResourceLoader();
        resourceLoader.pendingKeys = new HashSet(32);
        resourceLoader.loadedKeys = new HashSet(32);
        resourceLoader.savedUrls = new HashSet();
        resourceLoader.seenKeys = new HashSet();
        resourceLoader.excludedKeys = new HashSet();
        // The loader's incognito flag starts false whatever reusable is.
        resourceLoader.incognito = false;
        resourceLoader.activeTasks = new ArrayList(32);
        resourceLoader.runningTasks = new ArrayList(4);

        CacheStore cacheStore = new CacheStore();
        cacheStore.entries = new HashMap(4);
        resourceLoader.cacheStore = cacheStore;

        // Closes a chain of references: the thumbnail context owns the loader, the loader's
        // listener is this helper, the helper holds the role holder, and the role holder holds the
        // context.
        MultiTypeHelper tempItem3 = new MultiTypeHelper(22, resourceLoader, multiRoleHolder, false);
        resourceLoader.listener = tempItem3;
        thumbnailContext.resourceLoader = resourceLoader;
        tab.loader = thumbnailContext;

        tab.loading = false;
        tab.lastActiveTime = 0;
        return tab;
    }

    /**
     * Returns the current TabView's anchor view after refreshing it. For example, if the cached
     * orientation is 1 and the system now reports 2, equals fails, the cache becomes 2 and
     * updateLayout runs; a second call while still at 2 skips the rebuild.
     */
    public View getTabView() {
        ResourceDispatcher orientationCache = this.orientationCache;

        // Rebuild the tab view when the screen orientation has changed
        Integer resourceItem1 = Resources.getSystem().getConfiguration().orientation;
        Object cacheData = orientationCache.target;
        boolean relativeToZero = cacheData.equals(resourceItem1);
        // The cache is updated before the rebuild, so the same orientation never triggers two
        // rebuilds in a row.
        orientationCache.target = resourceItem1;
        if (!relativeToZero) {
            this.updateLayout();
        }

        ImageView view4 = (ImageView) popupActionHandler.anchorBounds;
        if (view4.getDrawable() == null) {
            // When the icon has no drawable yet, the filling work is posted to the view's queue,
            // so it runs after this call returns rather than inside it.
            androidx.activity.d_2 runnable = new androidx.activity.d_2(popupActionHandler, 27);
            view4.post(runnable);
        }

        TextView view7 = (TextView) popupActionHandler.popupPosition;
        // The title is copied from the delegate only when the text is empty, so later title
        // changes are not pushed in through this method.
        if (0 == view7.getText().length()) {
            UrlBarTab vcItem = (UrlBarTab) popupActionHandler.listeners;
            String vcTitle = vcItem.delegate.getTitle();
            TextView view2 = (TextView) popupActionHandler.popupPosition;
            view2.setText(vcTitle);
        }
        return popupActionHandler.anchorView;
    }

    /**
     * Leaves find-in-page mode: hides the keyboard, hides and blanks the match count, clears the
     * delegate's search, hides and empties the overlay container, and shows the toolbar again.
     * Every step runs even if the overlay was never shown.
     */
    public void hideSearch() {
        ContextUtils.hideKeyboard((EditText) this.searchOverlay.findViewById(R.id.search));

        TextView matchNumbers = (TextView) this.searchOverlay.findViewById(R.id.matchNumbers);

        matchNumbers.setVisibility(8);
        matchNumbers.setText("");

        this.clearSearch();

        ComponentContainer toolbarHolder = this.toolbarHolder;

        FrameLayout frameLayout1 = (FrameLayout) toolbarHolder.overlayContainer;
        frameLayout1.setVisibility(8);

        MaterialToolbar toolbar = (MaterialToolbar) toolbarHolder.toolbar;
        toolbar.setVisibility(0);

        FrameLayout frameLayout2 = (FrameLayout) toolbarHolder.overlayContainer;
        frameLayout2.removeAllViews();
        // The overlay container was emptied just above, so clearing attachedView keeps the holder
        // from pointing at a view it no longer contains.
        toolbarHolder.attachedView = null;
    }

    /**
     * Always builds a fresh TabView and replaces the previous one. Orientation 1 is
     * Configuration.ORIENTATION_PORTRAIT, so only a layoutMode other than 1 combined with a
     * non-portrait system orientation selects the landscape layout.
     */
    public void updateLayout() {
        ClickHandler2 altStyle = this.altStyle;
        ClickHandler2 tabStyle = this.tabStyle;
        Activity activity = this.activity;

        TabView v1;
        if (layoutMode == 1) {
            LayoutInflater layoutInflater1 = LayoutInflater.from(activity);
            v1 = new TabView(this, layoutInflater1, tabStyle, altStyle);
        } else {
            // Reads the system-wide configuration from Resources.getSystem(), not the activity's
            // own resources, matching the check in getTabView.
            int mode = Resources.getSystem().getConfiguration().orientation;
            if (mode == 1) {
                LayoutInflater layoutInflater2 = LayoutInflater.from(activity);
                v1 = new TabView(this, layoutInflater2, tabStyle, altStyle);
            } else {
                LayoutInflater layoutInflater3 = LayoutInflater.from(activity);
                v1 = new TabView(this, layoutInflater3, R.layout.browser_vc_tab_landscape, tabStyle, altStyle);
            }
        }
        popupActionHandler = v1;
    }

    // Recreates the real tab if only a placeholder is held
    public void syncDelegate() {
        // The placeholder's item supplies the id, url and visible flag, and visible is passed as
        // createTab's reusable argument, becoming the new tab's incognito flag. A saved bundle
        // makes createTab restore the WebView from it. A delegate that is not a placeholder is
        // left as it is.
        int i = 0;
        BrowserTab delegate = this.delegate;
        boolean b = delegate instanceof PlaceholderTab;
        if (b) {
            PlaceholderTab holder = (PlaceholderTab) delegate;
            PageItem item = holder.item;

            i = item.id;
            String url = item.url;

            boolean visible = item.visible;
            Bundle bundle = holder.state;

            BrowserTab action = (BrowserTab) this.createTab(bundle, url, i, visible);
            this.delegate = action;
        }
    }

    @Override
    public Bundle saveState() {
        return delegate.saveState();
    }

    @Override
    public void setUrl(String url) {
        // The URL field text is chosen separately from the url passed to the delegate. When the
        // check of the host against InstagramUrls.hostUrls succeeds, the field shows the fixed
        // site root. Otherwise it shows url only when AbstractEncoder.isHttps accepts it, and is
        // empty for any other url.
        String host = AbstractEncoder.getUrlHost(url);
        List tempItem2 = InstagramUrls.postUrlPrefixes;
        boolean hosts = android.support.v4.media.session.b_2.L(host, (List) InstagramUrls.hostUrls);
        String userUrl = "";
        if (hosts) {
            userUrl = "https://www.instagram.com";
        } else {
            boolean userUrls = AbstractEncoder.isHttps(url);
            if (userUrls) {
                userUrl = url;
            }
        }
        this.urlEdit.setUrlSilent(userUrl);
        BrowserTab delegate = this.delegate;
        delegate.setUrl(url);
    }

    @Override
    public void refreshDarkening() {
        delegate.refreshDarkening();
    }

    @Override
    public boolean canGoBack() {
        return delegate.canGoBack();
    }

    /**
     * Calling this can create a whole tab as a side effect, because syncDelegate replaces a
     * placeholder before the WebView is fetched.
     */
    @Override
    public WebView getWebView() {
        WebView result;

        syncDelegate();
        result = delegate.getWebView();
        return result;
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public void goForward() {
        delegate.goForward();
    }

    @Override
    public void navigateToHome() {
        delegate.navigateToHome();
    }

    @Override
    public void onFocusLost() {
        // Focus is cleared on the URL edit first, so it loses focus even if the delegate's handler
        // fails.
        this.urlEdit.clearFocus();
        delegate.onFocusLost();
    }

    @Override
    public int getId() {
        return delegate.getId();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public String getUrl() {
        return delegate.getUrl();
    }

    @Override
    public void goBack() {
        delegate.goBack();
    }

    @Override
    public boolean isPrivate() {
        return delegate.isPrivate();
    }

    @Override
    public boolean needsDesktopUserAgent(String urlOrProtocol) {
        return delegate.needsDesktopUserAgent(urlOrProtocol);
    }

    @Override
    public boolean isCurrent(WebView webView) {
        return delegate.isCurrent(webView);
    }

    /**
     * Order matters: the real tab is built, resumed and recoloured before the URL edit is moved.
     * The edit is removed from both the toolbar and toolbarViews before addToolbarView, so it is
     * never listed twice. The layout params -1 and -2 are MATCH_PARENT width and WRAP_CONTENT
     * height.
     */
    @Override
    public void resumeTab() {
        ViewGroup.MarginLayoutParams layoutParams1;

        this.syncDelegate();
        delegate.resumeTab();
        PopupMenuHolder menuHolder = this.popupActionHandler;
        menuHolder.updateColors();

        layoutParams1 = new ViewGroup.MarginLayoutParams(-1, -2);

        MaterialToolbar materialToolbar = (MaterialToolbar) this.toolbarHolder.toolbar;
        materialToolbar.removeView(this.urlEdit);

        List tempItem2 = (ArrayList) this.toolbarHolder.toolbarViews;
        tempItem2.remove(this.urlEdit);

        toolbarHolder.addToolbarView(this.urlEdit, layoutParams1);
        // Runs after the edit is re-attached, so the freshly placed field starts without focus.
        this.onFocusLost();
    }

    @Override
    public boolean hasExtension(String url) {
        syncDelegate();
        return delegate.hasExtension(url);
    }

    @Override
    public void loadUrl(String url) {
        delegate.loadUrl(url);
    }

    @Override
    public void setLoading(boolean visible) {
        delegate.setLoading(visible);
    }

    @Override
    public void findInPage(String tag) {
        delegate.findInPage(tag);
    }

    @Override
    public void setUserAgent(String name) {
        delegate.setUserAgent(name);
    }

    @Override
    public void showBlocked(FilterResult result) {
        delegate.showBlocked(result);
    }

    /**
     * Mirrors resumeTab: the delegate is paused, colours are updated, and the URL edit is taken
     * out of both the toolbar and toolbarViews. Any open search overlay is then closed through
     * hideSearch.
     */
    @Override
    public void pause() {
        delegate.pause();

        this.popupActionHandler.updateColors();

        MaterialToolbar view = (MaterialToolbar) this.toolbarHolder.toolbar;
        view.removeView(this.urlEdit);
        ArrayList list = (ArrayList) this.toolbarHolder.toolbarViews;
        list.remove(this.urlEdit);

        this.hideSearch();
    }

    @Override
    public void onUrlChanged(String thumbnail) {
        delegate.onUrlChanged(thumbnail);
    }

    @Override
    public void clearPendingRequests() {
        delegate.clearPendingRequests();
    }

    @Override
    public void clearBrowsingData() {
        delegate.clearBrowsingData();
    }

    @Override
    public boolean isIncognito() {
        return delegate.isIncognito();
    }

    @Override
    public boolean canGoForward() {
        return delegate.canGoForward();
    }

    @Override
    public AuxView getCurrentExtension() {
        AuxView session;
        syncDelegate();
        session = delegate.getCurrentExtension();
        return session;
    }

    @Override
    public void addRequestFilter(String referrer) {
        delegate.addRequestFilter(referrer);
    }

    @Override
    public void handleRequest(String url, Request headers) {
        delegate.handleRequest(url, headers);
    }

    @Override
    public boolean isResumed() {
        return delegate.isResumed();
    }

    /**
     * Returns true when this call released the delegate; otherwise it returns the delegate's own
     * restoreState result. Only a non-resumed delegate is released. For a WebTab, its id, title,
     * url and favicon, its incognito flag and the current system orientation go into a PageItem,
     * and its bundle goes to the placeholder.
     */
    @Override
    public boolean restoreState() {
        Bitmap tempItem6;
        boolean cached = delegate.isResumed();
        if (!cached) {
            BrowserTab current = this.delegate;
            // A live tab is replaced by a lightweight placeholder; the old tab is destroyed
            if (current instanceof WebTab) {
                WebTab webTab = (WebTab) current;
                DialogViews state = webTab.state;
                String title = (String) state.title;
                String url = (String) state.url;

                // Because this branch runs only after isResumed returned false on the same object,
                // saved is false here.
                boolean saved = current.isResumed();

                boolean ready = this.delegate.isIncognito();
                tempItem6 = (Bitmap) state.favicon;
                Configuration configuration2 = Resources.getSystem().getConfiguration();
                int orientation = configuration2.orientation;
                PageItem item = new PageItem(webTab.tabId, title, url, saved, ready, tempItem6, orientation);

                PlaceholderTab tab = new PlaceholderTab(item, (Bundle) state.bundle, this.listener);
                this.delegate = (BrowserTab) tab;
            }
            // destroy is called on the old delegate whether or not it was a WebTab; only a WebTab
            // is swapped for a placeholder.
            current.destroy();
            return true;
        }
        return delegate.restoreState();
    }
}
