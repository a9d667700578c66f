package app.tasks2;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

import app.browser.UrlBarTab;
import app.browser.model.BrowserEntry;
import app.browser2.JsBridge;
import app.browser2.LoadOnceWebViewClient;
import app.core.BackgroundRunner;
import app.injection.BasePageInjector;
import locks.DbLock;
import media.GenericMultiPlayList;
import storage.BookmarkStore;

/**
 * A piece of work handed from one thread to another, on target with payload; kind says which:
 * <ul>
 * <li>2: off the main thread, the bookmarks just read from the database get their stored
 * thumbnails; the store's cached entries take them on the main thread and its listeners are
 * told.</li>
 * <li>20: a task the page's script asked the bridge for runs on the main thread.</li>
 * <li>21: media the page's script found reach the bridge's tab, as found on the page's address.</li>
 * <li>23: the first address a popup window asks for opens as a new tab of the browser.</li>
 * <li>29: a page injector that saw its page start injects its script once the page is its tracked
 * address.</li>
 * </ul>
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final Object payload;

    public DispatchRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2: {
                final BookmarkStore store = (BookmarkStore) this.target;
                final ArrayList bookmarks = (ArrayList) this.payload;
                BookmarkStore.loadBitmaps(bookmarks);
                BackgroundRunner.post(() -> {
                    synchronized (DbLock.bookmarkLock) {
                        HashMap cached = (HashMap) store.cache.entries;
                        for (Object item : bookmarks) {
                            BrowserEntry loaded = (BrowserEntry) item;
                            BrowserEntry entry = (BrowserEntry) cached.get(loaded.id);
                            if (entry != null && loaded.icon != null) {
                                entry.icon = loaded.icon;
                            }
                        }
                        store.notifyChanged();
                    }
                });
                return;
            }
            case 20: {
                // Media info a page reported goes to the bridge's tab, as kind 21 does with playlists.
                JsBridge bridge = (JsBridge) this.target;
                UrlBarTab tab = bridge.cookieStore.findTabByView(bridge.settings);
                if (tab != null) {
                    tab.setCallback((app.task.TaskCallback) this.payload);
                }
                return;
            }
            case 21: {
                JsBridge bridge = (JsBridge) this.target;
                UrlBarTab tab = bridge.cookieStore.findTabByView(bridge.settings);
                // A tab closed meanwhile gets nothing.
                if (tab != null) {
                    tab.addMediaItem(bridge.settings.getUrl(), (GenericMultiPlayList) this.payload);
                }
                return;
            }
            case 23:
                // A normal new tab, as "open in new tab" of a link; openForegroundTab is the
                // incognito tab.
                ((LoadOnceWebViewClient) this.target).host.tabs.openBackgroundTab((String) this.payload);
                return;
            default: {
                BasePageInjector injector = (BasePageInjector) this.target;
                WebView view = (WebView) this.payload;
                synchronized (injector) {
                    injector.scheduled = true;
                    if (injector.url.equals(view.getUrl())) {
                        injector.injectIfReady(view);
                    }
                }
            }
        }
    }
}
