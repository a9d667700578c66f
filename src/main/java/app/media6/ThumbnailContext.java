package app.media6;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.HashMap;

import actions.ActionRunner;
import app.core.BackgroundRunner;
import app.download.DownloadItem;
import app.download5.FileNames;
import app.fetch.ExecutorPools;
import app.fetch.ResourceLoader;

import filters.ItemFilter;
import http.Request;

import valnonix.apps.vd.application.MyApplication;

/**
 * The media a browser tab has found on its page: the items in the order found (pending), the
 * thumbnail loads running for them (loaders) and the loaded thumbnails by address (cache).
 * Changes are told to the tab's callback and observers on the main thread.
 */
public final class ThumbnailContext {

    /** Told (as Runnables posted to the main thread) whenever an item is added or gets its thumbnail. */
    public ArrayList listeners;
    public ArrayList observers;
    /** The tab's own listener, told the same way as observers. */
    public Object callback;
    public ResourceLoader resourceLoader;
    public final ArrayList<DownloadItem> pending = new ArrayList<>();
    public final ArrayList loaders = new ArrayList();
    public final HashMap<String, Bitmap> cache = new HashMap<>();

    /** The item found for request's address, or null. */
    public synchronized DownloadItem find(Request request) {
        for (DownloadItem item : pending) {
            if (item.url != null && item.url.url.equals(request.url)) {
                return item;
            }
        }
        return null;
    }

    public boolean contains(Request request) {
        return find(request) != null;
    }

    /**
     * Adds item unless one with its address was found before; true when it was added, so its
     * thumbnail is to be loaded.
     */
    public boolean shouldEnqueue(DownloadItem item) {
        synchronized (this) {
            if (find(item.url) != null) {
                return false;
            }
            pending.add(item);
        }
        notifyChanged();
        return true;
    }

    /** Runs a thumbnail load in the background. */
    public synchronized void submit(Runnable loader) {
        loaders.add(loader);
        ExecutorPools.cachedExecutor.execute(loader);
    }

    /** Loads item's thumbnail from the picture at thumbnailRequest. */
    public void submitFor(DownloadItem item, Request thumbnailRequest) {
        DirectThumbnailLoader loader = new DirectThumbnailLoader(this, item);
        loader.url = thumbnailRequest;
        submit(loader);
    }

    /** A load finished: its item shows the picture, and the tab hears of it. */
    public void onThumbnailLoaded(Runnable loader, DownloadItem item, Bitmap thumbnail) {
        synchronized (this) {
            loaders.remove(loader);
            if (thumbnail == null) {
                return;
            }
            cache.put(item.url.url, thumbnail);
        }
        item.icon = new BitmapDrawable(MyApplication.getInstance().getResources(), thumbnail);
        notifyChanged();
    }

    /**
     * Runs action on the main thread. An ActionRunner of kind 23 (posted when the page turns out
     * to play a live stream) is applied to this context instead: its target is the filter of the
     * found files that no longer count (MultiTypeHandler kind 0, a known size under 1 MB, the
     * same bound StreamManifestTask then applies to new files), and those are dropped.
     */
    public void runAction(Runnable action) {
        if (action instanceof ActionRunner && ((ActionRunner) action).kind == 23) {
            final ItemFilter filter = (ItemFilter) ((ActionRunner) action).target;
            BackgroundRunner.post(() -> removeBySize(filter));
            return;
        }
        BackgroundRunner.post(action);
    }

    /** Drops the found items whose size (a Long, -1 when unknown) the filter accepts. */
    public void removeBySize(ItemFilter filter) {
        boolean removed = false;
        synchronized (this) {
            for (java.util.Iterator<DownloadItem> it = pending.iterator(); it.hasNext(); ) {
                if (filter.test(Long.valueOf(it.next().size))) {
                    it.remove();
                    removed = true;
                }
            }
        }
        if (removed) {
            notifyChanged();
        }
    }

    /**
     * Drops the found items whose address is one of urls (the parts of another found item, such
     * as the segments of a playlist); the tab hears of it when any was dropped.
     */
    public void removeAll(java.util.Collection urls) {
        boolean removed = false;
        synchronized (this) {
            for (java.util.Iterator<DownloadItem> it = pending.iterator(); it.hasNext(); ) {
                DownloadItem item = it.next();
                if (item.url != null && urls.contains(item.url.url)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        if (removed) {
            notifyChanged();
        }
    }

    /** Tells the tab's callback, observers and listeners of a change, on the main thread. */
    public void notifyChanged() {
        ArrayList targets = new ArrayList();
        if (callback instanceof Runnable) {
            targets.add(callback);
        } else if (callback instanceof ActionCallback) {
            // The tab's listener (its CompositeListener) refreshes the downloads sheet and button.
            final ActionCallback tab = (ActionCallback) callback;
            targets.add((Runnable) tab::onAccept);
        }
        if (observers != null) {
            targets.addAll(observers);
        }
        if (listeners != null) {
            targets.addAll(listeners);
        }
        for (Object target : targets) {
            if (target instanceof Runnable) {
                BackgroundRunner.post((Runnable) target);
            }
        }
    }

    /**
     * The name a found item is saved under: the page's title when named is true and there is
     * one, else a name made from its address.
     */
    public static String buildName(String title, String url, boolean named) {
        if (named && title != null && !title.trim().isEmpty()) {
            return title.trim();
        }
        return FileNames.fileNameFromSource(url);
    }
}
