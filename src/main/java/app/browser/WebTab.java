/*
 * Implements one browser tab built around an AppWebView, a list of AuxView extensions that stand
 * in for certain URLs, and a ThumbnailContext that gathers media requests seen on the page. Most
 * navigation calls first ask findExtension whether the tab's stored URL belongs to an extension
 * and, if so, route to that extension instead of the WebView. Loading chooses a user agent per URL
 * and maps extension URLs to asset pages. Page events feed per-day, per-host history rows through
 * HistoryStore under DbLock.historyLock. The running flag gates pause and resume, and restoreState
 * rebuilds the WebView from the saved bundle once 30 seconds have passed.
 */
package app.browser;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.task.TaskCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.CommonUtils;
import app.media6.BaseThumbnailLoader;
import app.media6.ThumbnailContext;
import app.fetch.CacheEntry;
import app.fetch.ExecutorPools;
import app.fetch.FetchTask;
import app.fetch.FileExtensions;
import app.fetch.ResourceLoader;
import app.fetch.RuleChain;
import app.fetch.RuleRegistry;
import app.fetch.StreamManifestTask;
import app.media3.CacheStore;
import app.browser.model.HistoryEntry;
import app.store.IndexedList;
import storage.AdblockEngine;
import queries.UpdateQuery;
import storage.HistoryInsert;
import storage.HistoryStore;
import taskqueue.TaskQueue;
import locks.DbLock;
import app.settings.AppSettings;
import search.DefaultSearchEngines;
import prostatus.StatusEntry;
import ii.HostPrefixStripper;
import app.core.AbstractEncoder;
import urls.ColorUtils;
import app.media7.MediaUtils;
import app.media7.ProgressCalc;
import app.download5.UnsupportedSiteChecker;
import http.Request;
import app.data.NamePair;
import media.GenericMultiPlayList;
import app.browser.startpage.AuxView;
import common.DialogViews;
import app.browser2.BrowserViewClient;
import app.browser2.ToolbarHidingTouchListener;
import app.webview.AppWebView;
import app.webview.WebViewFactory;
import adblock.FilterResult;
import tabs.BrowserTab;

public final class WebTab implements BrowserTab {
    /**
     * This is 30 seconds. restoreState recreates the WebView once this much time has passed since
     * lastActiveTime.
     */
    public static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30L);

    public TabPreviewRenderer bitmapLoader;
    public CompositeListener scheduler;
    /**
     * AuxView pages are tried in list order. The first whose matchesUrl accepts a URL handles it
     * in both resolveUrl and findExtension.
     */
    public ArrayList extensions;
    public AppWebView webView;
    public int tabId;
    /**
     * running makes resumeTab and pause ignore repeated calls. resumed follows the WebView's
     * onResume/onPause calls and is what isResumed reports. incognito makes both pause and destroy
     * clear browsing data.
     */
    public boolean incognito, running, resumed, loading;
    /**
     * Compared with TIMEOUT_MS in restoreState, which is the only method in this class that sets
     * it.
     */
    public long lastActiveTime;
    public ThumbnailContext loader;
    /**
     * Holds the tab's url, title, preview bitmap (favicon) and saved WebView bundle. Its url is
     * the key for every extension lookup in this class.
     */
    public DialogViews state;
    /**
     * Used by restoreState to build a replacement WebView, which then gets findListener attached.
     */
    public WebViewFactory webViewFactory;
    public FindResultListener findListener;

    @Override
    public boolean isIncognito() {
        return incognito;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void destroy() {
        // Incognito data is cleared while the WebView still exists, before destroy() releases it.
        if (incognito) {
            clearBrowsingData();
        }
        webView.destroy();
        ArrayList list = extensions;
        for (AuxView extension : (ArrayList<AuxView>) list) {
            extension.onShow();
        }
        // The list is emptied after each extension is notified, so later lookups on this tab find
        // no extension.
        list.clear();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void findNext() {
        // findNext(true) moves forward and findNext(false) backward through the matches of the
        // last findAllAsync query.
        webView.findNext(true);
    }

    @Override
    public void findPrevious() {
        webView.findNext(false);
    }

    @Override
    public void navigateToHome() {
        String url = resolveUrl(AppSettings.getBrowserStartPage());
        DialogViews tabState = state;
        // When neither the stored URL nor the home URL passes ColorUtils.isUrlSet, nothing loads
        // if no extension matches home, or if the extension already shown handles home. Every
        // other case calls loadUrl.
        if (!ColorUtils.isUrlSet((String) tabState.url) && !ColorUtils.isUrlSet(url)) {
            AuxView target = findExtension(url);
            AuxView current = findExtension((String) tabState.url);
            if (target == null || target == current) {
                return;
            }
        }
        loadUrl(url);
    }

    @Override
    public void clearSearch() {
        webView.clearMatches();
    }

    @Override
    public int getId() {
        return tabId;
    }

    @Override
    public String getTitle() {
        // Extension pages report the extension's getPageUrl() as their title. A WebView without a
        // title yields an empty string, never null.
        if (findExtension((String) state.url) != null) {
            return getCurrentExtension().getPageUrl();
        }
        String str = webView.getTitle();
        return str == null ? "" : str;
    }

    @Override
    public int getItemCount() {
        return loader.pending.size();
    }

    @Override
    public void refreshDarkening() {
        com.bumptech.glide.c_2.g0(webView);
        reload();
    }

    @Override
    public void setTitle(String title) {
        String str = com.bumptech.glide.d_2.S(webView.getOriginalUrl());
        // Renames today's history row for this host, if one exists. The title is then stored in
        // state even when history is off.
        if (shouldLogHistory(str)) {
            HistoryStore historyStore = AdblockEngine.getHistoryStore();
            synchronized (DbLock.historyLock) {
                IndexedList indexedList = historyStore.entries;
                // This counts days since the epoch; for example, 172,800,000 ms is day 2. entry.id
                // holds such a day number, so only rows from today match.
                long today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
                Iterator it = indexedList.items.iterator();
                HistoryEntry match = null;
                while (it.hasNext()) {
                    HistoryEntry entry = (HistoryEntry) it.next();
                    if (Long.valueOf(entry.id).equals(today) && ColorUtils.sameHost(entry.url, str)) {
                        match = entry;
                        break;
                    }
                }
                // An unchanged title writes nothing. Otherwise the in-memory entry is edited, and
                // an update on the history table matching its date and url is queued with the new
                // name.
                if (match != null && !match.title.equals(title)) {
                    match.title = title;
                    TaskQueue writer = historyStore.writer;
                    HistoryEntry copy = match.copy();
                    String[] strArr = {Long.toString(copy.id), copy.url};
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("name", copy.title);
                    writer.post(new UpdateQuery("g", "history", "date=? AND url=?", strArr, contentValues));
                }
            }
        }
        state.title = title;
    }

    @Override
    public void addMediaItem(String referer, GenericMultiPlayList playList) {
        ResourceLoader resourceLoader = loader.resourceLoader;
        resourceLoader.handleBatch(playList, ResourceLoader.createOptions(referer));
    }

    @Override
    public boolean hasItems() {
        // True when loader.pending is non-empty, the same list that getItemCount counts and
        // getItems returns.
        return loader.pending.size() > 0;
    }

    @Override
    public void loadWithoutCallback(String str, Request request) {
        loader.resourceLoader.load(str, request, null);
    }

    @Override
    public boolean needsDesktopUserAgent(String url) {
        boolean z;
        WebView webView2 = webView;
        // Returns true when the WebView's current user agent differs from the one loadUrl would
        // choose for this URL. That is the fixed desktop string if VideoSources finds a source for
        // the URL, and ProgressCalc.defaultUserAgent() otherwise.
        if (VideoSources.findSource(url) != null) {
            z = true;
        } else {
            z = false;
        }
        return true ^ webView2.getSettings().getUserAgentString().equals(z ? "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36" : ProgressCalc.defaultUserAgent());
    }

    @Override
    public boolean isCurrent(WebView webView) {
        // This is an identity check, so it turns false for the old WebView once restoreState
        // replaces it.
        return this.webView == webView;
    }

    @Override
    public void resumeTab() {
        // A second call while running does nothing, so scheduler.onAccept fires once per
        // pause/resume cycle.
        if (running) {
            return;
        }
        webView.onResume();
        resumed = true;
        scheduler.onAccept();
        running = true;
    }

    @Override
    public void loadUrl(String str) {
        boolean z;
        String userAgent;
        // The crash URL goes to the WebView unchanged, with no resolution, no user-agent choice
        // and no state update.
        if (str.equalsIgnoreCase("chrome://crash")) {
            webView.loadUrl(str);
            return;
        }
        String resolvedUrl = resolveUrl(str);
        WebView webView2 = webView;
        if (VideoSources.findSource(resolvedUrl) != null) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            userAgent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36";
        } else {
            userAgent = ProgressCalc.defaultUserAgent();
        }
        // The user agent is set only when it differs from the current one, and the pair carries
        // the URL through unchanged. For example, leaving a video-source page for a plain one
        // switches the desktop string back to the default.
        Pair<String, String> pair = true ^ webView2.getSettings().getUserAgentString().equals(userAgent) ? Pair.create(resolvedUrl, userAgent) : null;
        if (pair != null) {
            webView.getSettings().setUserAgentString(pair.second);
            resolvedUrl = pair.first;
        }
        webView.loadUrl(resolvedUrl);
        // state.url is set after the load call and is what later extension lookups read. The touch
        // listener, if present, is told the new URL.
        state.url = resolvedUrl;
        ToolbarHidingTouchListener touchListener = webView.touchListener;
        if (touchListener != null) {
            touchListener.onUrlChange(resolvedUrl);
        }
    }

    @Override
    public void setUserAgent(String str) {
        // The old agent is read before the new one is set, so a real switch to the desktop string
        // can be detected.
        String userAgentString = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(str);
        String url = getUrl();
        String target;
        // Only on a real switch to the desktop string is the URL rebuilt: the scheme is removed,
        // mobile host prefixes are stripped, the trailing slash is cut at the last '/', and the
        // scheme is added back. For example, a stripped "site.com/a/" becomes "site.com/a" before
        // ensureScheme.
        if ("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/121.0.0.0 Safari/537.36".equals(str) && !str.equals(userAgentString)) {
            if (CommonUtils.isNullOrEmpty(url)) {
                target = "";
            } else {
                List prefixes = HostPrefixStripper.wwwPrefixes;
                String stripped = HostPrefixStripper.stripPrefixes(AbstractEncoder.stripScheme(url), HostPrefixStripper.mobilePrefixes);
                if (stripped.endsWith(Character.toString('/'))) {
                    stripped = stripped.substring(0, stripped.lastIndexOf(47));
                }
                target = AbstractEncoder.ensureScheme(stripped);
            }
        } else {
            target = url;
        }
        // Nothing loads when the current URL fails isUrlSet. A changed target goes through
        // loadUrl, while an unchanged one is reloaded.
        if (ColorUtils.isUrlSet(url)) {
            if (!target.equals(url)) {
                loadUrl(target);
            } else {
                reload();
            }
        }
    }

    @Override
    public void onUrlChanged(String str) {
        // Reloads only when the argument equals the host of the WebView's current URL; changes for
        // other hosts are ignored.
        if (AbstractEncoder.getUrlHost(webView.getUrl()).equals(str)) {
            reload();
        }
    }

    @Override
    public void showBlocked(FilterResult filterResult) {
        // This runs only if some extension claims the blocked-page asset URL. The filter result is
        // handed over before the load starts.
        AuxView extension = findExtension("file:///android_asset/document_blocked.html");
        if (extension != null) {
            extension.setFilterData(filterResult);
            loadUrl("file:///android_asset/document_blocked.html");
        }
    }

    @Override
    public void pause() {
        // Mirrors resumeTab and does nothing unless running. Incognito tabs clear cache, form
        // data, history, find matches and SSL choices on every pause.
        if (!running) {
            return;
        }
        webView.onPause();
        resumed = false;
        if (incognito) {
            clearBrowsingData();
        }
        running = false;
    }

    @Override
    public void findInPage(String query) {
        webView.findAllAsync(query);
    }

    @Override
    public void clearPendingRequests() {
        ThumbnailContext context = loader;
        ResourceLoader resourceLoader = context.resourceLoader;
        // Resets the resource loader to an empty, non-incognito state. Every key set and the cache
        // map are emptied, and each manifest and fetch task gets cancel(true) before its list is
        // cleared.
        resourceLoader.incognito = false;
        resourceLoader.pendingKeys.clear();
        resourceLoader.loadedKeys.clear();
        resourceLoader.savedUrls.clear();
        resourceLoader.seenKeys.clear();
        resourceLoader.excludedKeys.clear();
        resourceLoader.cacheStore.entries.clear();
        ArrayList activeTasks = resourceLoader.activeTasks;
        for (StreamManifestTask task : (ArrayList<StreamManifestTask>) activeTasks) {
            task.cancel(true);
        }
        activeTasks.clear();
        ArrayList runningTasks = resourceLoader.runningTasks;
        for (FetchTask task : (ArrayList<FetchTask>) runningTasks) {
            task.cancel(true);
        }
        runningTasks.clear();
        ArrayList loaders = context.loaders;
        for (BaseThumbnailLoader thumbnailLoader : (ArrayList<BaseThumbnailLoader>) loaders) {
            thumbnailLoader.cancel(true);
        }
        loaders.clear();
        // After this, getItems, getItemCount and hasItems report nothing until new requests
        // arrive.
        context.pending.clear();
        context.cache.clear();
    }

    @Override
    public void goBack() {
        // An extension whose shouldShowUrlEdit is true takes Back by resetting itself. canGoBack
        // applies the same test, so the two agree.
        if (getCurrentExtension() != null && getCurrentExtension().shouldShowUrlEdit()) {
            getCurrentExtension().reset();
        } else {
            webView.goBack();
        }
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public void reload() {
        if (findExtension((String) state.url) == null) {
            webView.reload();
        }
    }

    @Override
    public void onFocusLost() {
        if (findExtension((String) state.url) != null) {
            getCurrentExtension().restoreFocus();
        } else {
            webView.requestFocus();
        }
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public AuxView getCurrentExtension() {
        return findExtension((String) state.url);
    }

    @Override
    public Bitmap getPreviewBitmap() {
        TabPreviewRenderer renderer;
        boolean hasExt;
        if (findExtension((String) state.url) != null) {
            hasExt = true;
        } else {
            hasExt = false;
        }
        renderer = bitmapLoader;
        Bitmap bitmap;
        if (hasExt) {
            // The preview is drawn from the extension's view when one is showing, and is kept in
            // state.favicon.
            bitmap = renderer.renderPreview(getCurrentExtension().view);
        } else {
            bitmap = renderer.renderPreview(webView);
        }
        state.favicon = bitmap;
        return bitmap;
    }

    @Override
    public String getUrlText() {
        return (String) state.url;
    }

    @Override
    public void setUrl(String str) {
        // Order matters here. Media requests gathered for the previous page are dropped first,
        // then the new url and a fresh saved bundle are stored; the bundle can be null.
        clearPendingRequests();
        DialogViews tabState = state;
        tabState.url = str;
        tabState.bundle = saveState();
        ToolbarHidingTouchListener touchListener = webView.touchListener;
        if (touchListener != null) {
            touchListener.onUrlChange(str);
        }
    }

    @Override
    public String getUrl() {
        // Extension pages report getBaseUrl(). A WebView URL that fails ColorUtils.isUrlSet
        // becomes "about:blank", so WebView pages never return null here.
        if (findExtension((String) state.url) != null) {
            return getCurrentExtension().getBaseUrl();
        }
        String url = webView.getUrl();
        if (!ColorUtils.isUrlSet(url)) {
            return "about:blank";
        }
        return url;
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        webView.saveState(bundle);
        for (AuxView extension : (ArrayList<AuxView>) extensions) {
            extension.saveState(bundle);
        }
        // An empty bundle becomes null, so setUrl stores null instead of an empty state, and
        // restoreState later passes that null to the factory.
        if (bundle.size() > 0) {
            return bundle;
        }
        return null;
    }

    @Override
    public List getItems() {
        // Returns the pending list itself, the same list that clearPendingRequests empties.
        return loader.pending;
    }

    @Override
    public void addRequestFilter(String str) {
        WebViewClient webViewClientCompat = webView.getWebViewClientCompat();
        // This takes effect only when the WebView's client is a BrowserViewClient; otherwise the
        // URL is ignored.
        if (webViewClientCompat instanceof BrowserViewClient) {
            ((BrowserViewClient) webViewClientCompat).ignoredUrls.add(str);
        }
    }

    @Override
    public void clearBrowsingData() {
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearMatches();
        webView.clearSslPreferences();
    }

    @Override
    public void loadWithCallback(String str, Request request, TaskCallback callback) {
        // Same as loadWithoutCallback, except the callback is passed to ResourceLoader.load
        // instead of null.
        loader.resourceLoader.load(str, request, callback);
    }

    @Override
    public void setCallback(TaskCallback callback) {
        ResourceLoader resourceLoader = loader.resourceLoader;
        // The request is first rewritten through RuleRegistry.extractors. Then the cache entry
        // under callback.key is created or updated: target is set only for a non-null request and
        // tag only for a non-empty name, so earlier values survive partial updates.
        Request request = (Request) callback.request;
        if (request != null) {
            callback.request = CommonUtils.resolveUrlWithHandlers(request, "i", RuleRegistry.extractors);
        }
        Request resolved = (Request) callback.request;
        CacheStore cacheStore = resourceLoader.cacheStore;
        String key = (String) callback.key;
        String name = (String) callback.name;
        CacheEntry entry = (CacheEntry) cacheStore.entries.get(key);
        if (entry == null) {
            entry = new CacheEntry();
        }
        if (resolved != null) {
            entry.target = resolved;
        }
        if (CommonUtils.isNotEmpty(name)) {
            entry.tag = name;
        }
        cacheStore.entries.put(key, entry);
    }

    public String resolveUrl(String str) {
        // Null or empty input yields an empty string. Otherwise a scheme is ensured, and the first
        // extension accepting the result swaps it for its asset URL; if none accepts, the schemed
        // URL is returned.
        if (CommonUtils.isNullOrEmpty(str)) {
            return "";
        }
        String ensureScheme = AbstractEncoder.ensureScheme(str);
        Iterator it = extensions.iterator();
        while (it.hasNext()) {
            AuxView extension = (AuxView) it.next();
            if (extension.matchesUrl(ensureScheme)) {
                return extension.getAssetUrl();
            }
        }
        return ensureScheme;
    }

    @Override
    public void handleRequest(String str, Request request) {
        ResourceLoader resourceLoader = loader.resourceLoader;
        // Only requests whose URL AbstractEncoder.isHttps accepts are handled. Work continues only
        // when resourceLoader.shouldLoad returns false for the resolved request.
        if (AbstractEncoder.isHttps(request.url)) {
            Request resolved = CommonUtils.resolveUrlWithHandlers(request, "i", RuleRegistry.extractors);
            if (!resourceLoader.shouldLoad(str, resolved)) {
                String url = resolved.url;
                // Direct dispatch happens unless c_2.v returns 12 for the URL and
                // MediaUtils.isValidUrl rejects it. Those URLs go on to the manifest and thumbnail
                // checks.
                if (com.bumptech.glide.c_2.v(url) != 12 || MediaUtils.isValidUrl(url)) {
                    resourceLoader.dispatch(resolved, ResourceLoader.createOptions(str));
                    return;
                }
                manifestCheck:
                {
                    // A manifest task is considered only under these conditions. The decoded
                    // extension must be empty or unknown to FileExtensions, or the URL must
                    // contain "/master.txt". The RuleChain.applyRules key must not be pending, and
                    // b_2.W must find no match in blockedPatterns.
                    if (MediaUtils.decodeAndNormalize(url).isEmpty() || !FileExtensions.fileExtensions.contains(MediaUtils.decodeAndNormalize(url)) || url.contains("/master.txt")) {
                        HashSet pendingKeys = resourceLoader.pendingKeys;
                        if (!pendingKeys.contains(RuleChain.applyRules(resolved)) && !android.support.v4.media.session.b_2.W(url, UnsupportedSiteChecker.blockedPatterns)) {
                            String host = AbstractEncoder.getUrlHost(url);
                            prefixCheck:
                            {
                                // A host starting with any blocked prefix leaves the labelled
                                // block, which skips the manifest task. An empty host skips only
                                // this prefix test.
                                if (CommonUtils.isNotEmpty(host)) {
                                    Iterator it = UnsupportedSiteChecker.blockedHostPrefixes.iterator();
                                    do {
                                        if (!it.hasNext()) {
                                            break prefixCheck;
                                        }
                                    } while (!host.startsWith((String) it.next()));
                                    // Host starts with a blocked prefix: skip the manifest task
                                    break manifestCheck;
                                }
                            }
                            // For hosts that b_2.L does not match in blockedHosts, one
                            // StreamManifestTask per rule key starts on the default executor. The
                            // key goes into pendingKeys and the task into activeTasks, so
                            // clearPendingRequests can cancel it.
                            if (!android.support.v4.media.session.b_2.L(host, (List) UnsupportedSiteChecker.blockedHosts)) {
                                NamePair options = ResourceLoader.createOptions(str);
                                if (pendingKeys.contains(RuleChain.applyRules(resolved))) {
                                    return;
                                }
                                StreamManifestTask manifestTask = new StreamManifestTask(resourceLoader, resolved, options);
                                pendingKeys.add(RuleChain.applyRules(resolved));
                                resourceLoader.activeTasks.add(manifestTask);
                                manifestTask.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
                                return;
                            }
                        }
                    }
                }
                // Adding 10, the length of "twimg.com/", makes the "video_thumb/" search start
                // after that segment. For example, a segment found at index 8 starts the search at
                // 18.
                int indexOf = url.indexOf("twimg.com/");
                if (indexOf != -1) {
                    indexOf += 10;
                }
                // Video thumbnails are cached under the id of their video
                if (indexOf != -1 && url.indexOf("video_thumb/", indexOf) != -1) {
                    // The resolved request becomes the target of the cache entry keyed by the
                    // value c_2.u returns, and the entry is created if missing. A blank value
                    // stores nothing.
                    String videoId = com.bumptech.glide.c_2.u(resolved);
                    if (CommonUtils.isNotEmpty(videoId)) {
                        CacheStore cacheStore = resourceLoader.cacheStore;
                        CacheEntry entry = (CacheEntry) cacheStore.entries.get(videoId);
                        if (entry == null) {
                            entry = new CacheEntry();
                        }
                        entry.target = resolved;
                        if (CommonUtils.isNotEmpty("")) {
                            entry.tag = "";
                        }
                        cacheStore.entries.put(videoId, entry);
                    }
                }
            }
        }
    }

    @Override
    public boolean isResumed() {
        return resumed;
    }

    @Override
    public boolean canGoBack() {
        return getCurrentExtension() != null && getCurrentExtension().shouldShowUrlEdit() || webView.canGoBack();
    }

    @Override
    public boolean hasExtension(String str) {
        return findExtension(str) != null;
    }

    @Override
    public boolean restoreState() {
        // After TIMEOUT_MS since lastActiveTime, the old WebView is destroyed and a new one is
        // built from state.bundle with the same incognito flag, given findListener and resumed.
        // Only then does it return true. For example, lastActiveTime 1,000 and now 31,000 gives
        // 30,000 ≥ 30,000, so it rebuilds.
        if (System.currentTimeMillis() - lastActiveTime >= TIMEOUT_MS) {
            webView.destroy();
            Bundle bundle = (Bundle) state.bundle;
            AppWebView appWebView = webViewFactory.createWebView(null, incognito, bundle);
            appWebView.setFindListener(findListener);
            webView = appWebView;
            appWebView.onResume();
            lastActiveTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public AuxView findExtension(String str) {
        // The first match in list order wins. A URL that no extension accepts yields null, which
        // callers here treat as a WebView page.
        Iterator it = extensions.iterator();
        while (it.hasNext()) {
            AuxView extension = (AuxView) it.next();
            if (extension.matchesUrl(str)) {
                return extension;
            }
        }
        return null;
    }

    public boolean shouldLogHistory(String str) {
        // History is kept only when all of these hold: the URL is non-null and accepted by
        // AbstractEncoder.isHttps, browserHistorySize is above zero, and the tab is not incognito.
        // No extension may handle the URL, and no entry of DefaultSearchEngines.cache.payload may
        // match it.
        if (str != null && AppSettings.preferences.getIntPref("browserHistorySize", AppSettings.browserHistorySizeDefault) > 0 && !incognito && AbstractEncoder.isHttps(str) && findExtension(str) == null) {
            Iterator it = ((List) DefaultSearchEngines.cache.payload).iterator();
            while (it.hasNext()) {
                if (((StatusEntry) it.next()).matches(str)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void recordHistory(String title) {
        // History keeps one row per host per day. An existing row for today on the same host only
        // gets lastVisited updated. Otherwise a new row is added in memory and inserted through
        // the writer, and then the store is trimmed.
        String str = com.bumptech.glide.d_2.S(webView.getOriginalUrl());
        if (shouldLogHistory(str)) {
            HistoryStore historyStore = AdblockEngine.getHistoryStore();
            String host = AbstractEncoder.getUrlHost(str);
            long today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
            long now = System.currentTimeMillis();
            HistoryEntry newEntry = new HistoryEntry(host, str, today, now);
            synchronized (DbLock.historyLock) {
                // The size preference is read again inside the lock, so a value of zero seen there
                // stops the write.
                if (AppSettings.preferences.getIntPref("browserHistorySize", AppSettings.browserHistorySizeDefault) > 0) {
                    Iterator it = historyStore.entries.items.iterator();
                    HistoryEntry existing = null;
                    while (it.hasNext()) {
                        HistoryEntry entry = (HistoryEntry) it.next();
                        if (Long.valueOf(entry.id).equals(today) && ColorUtils.sameHost(entry.url, str)) {
                            existing = entry;
                            break;
                        }
                    }
                    if (existing == null) {
                        IndexedList indexedList = historyStore.entries;
                        // The insert is queued whether or not the in-memory list already held an
                        // equal entry.
                        if (!indexedList.items.contains(newEntry)) {
                            indexedList.items.add(newEntry.copy());
                        }
                        historyStore.writer.post(new HistoryInsert(newEntry, 1));
                        historyStore.trim();
                    } else {
                        existing.lastVisited = newEntry.lastVisited;
                        TaskQueue writer = historyStore.writer;
                        HistoryEntry copy = existing.copy();
                        String[] strArr = {Long.toString(copy.id), copy.url};
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put("dateTime", Long.valueOf(copy.lastVisited));
                        writer.post(new UpdateQuery("g", "history", "date=? AND url=?", strArr, contentValues));
                    }
                }
            }
        }
    }
}
