/*
 * Keeps the bookmarks in memory, keyed by id in a MapStore, and mirrors changes to the bookmark
 * table. The constructor loads every row, fills the cache and sets the static id and order
 * counters. Later changes update the cache under DbLock.bookmarkLock, post a BookmarkDbOperation
 * to the shared TaskQueue and notify the registered listeners, so the database write runs after
 * the cache already shows the change.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import app.browser.model.BrowserEntry;
import app.core.BackgroundRunner;
import app.store.MapStore;
import app.tasks2.DispatchRunnable;
import app.util.ContextUtils;
import app.util3.CommonUtils;
import callbacks.Notifiable;
import callbacks.NotifiableList;
import database.DatabaseHelper;
import locks.DbLock;
import taskqueue.TaskQueue;
import thumbnails.ThumbnailStore;

public final class BookmarkStore {
    /**
     * Shared by every instance and reset by each constructor; addBookmark takes the next values
     * from here.
     */
    public static long nextId;
    public static int nextOrder;
    public final MapStore cache;
    public final NotifiableList listeners;
    public final TaskQueue dbExecutor;

    public BookmarkStore() {
        MapStore newMapStore = new MapStore();
        newMapStore.entries = new HashMap();
        this.cache = newMapStore;
        NotifiableList newListenerList = new NotifiableList();
        newListenerList.listeners = new ArrayList(16);
        this.listeners = newListenerList;
        this.dbExecutor = TaskQueue.getInstance();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Handler handler = BackgroundRunner.mainHandler;
        Cursor cursor = db.query("bookmark", null, null, null, null, null, null);
        ArrayList bookmarks = new ArrayList(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Columns are read by position, so this depends on the bookmark table keeping id,
            // title, url, source and the int column in this order.
            long id = cursor.getLong(0);
            String pageTitle = cursor.getString(1);
            String url = cursor.getString(2);
            String source = cursor.getString(3);
            int tag = cursor.getInt(4);
            BrowserEntry bookmark = new BrowserEntry(id, pageTitle, url, source, tag);
            bookmarks.add(bookmark);
            cursor.moveToNext();
        }
        cursor.close();
        Iterator it = bookmarks.iterator();
        while (it.hasNext()) {
            BrowserEntry bookmark = (BrowserEntry) it.next();
            MapStore mapStore = this.cache;
            ((HashMap) mapStore.entries).put(bookmark.id, bookmark.copy());
        }
        // The loaded list goes to DispatchRunnable in the background, while the cache holds the
        // entries made by copy() above.
        ContextUtils.runInBackground(new DispatchRunnable(2, this, bookmarks));
        // Continue numbering after the highest stored id and order.
        MapStore mapStore2 = this.cache;
        long maxId = 0L;
        HashMap map = (HashMap) mapStore2.entries;
        if (map.size() > 0) {
            // If MapStore.recordType ranks the entry with id 7 highest, nextId becomes 8; an empty
            // table starts both counters at 0.
            maxId = ((BrowserEntry) Collections.max(map.values(), MapStore.recordType)).id + 1L;
        }
        nextId = maxId;
        MapStore mapStore3 = this.cache;
        int maxOrder = 0;
        HashMap mapStore3Map = (HashMap) mapStore3.entries;
        if (mapStore3Map.size() > 0) {
            // nextOrder is the flags field of the entry MapStore.recordOrder ranks highest, plus
            // one.
            maxOrder = ((BrowserEntry) Collections.max(mapStore3Map.values(), MapStore.recordOrder)).flags + 1;
        }
        nextOrder = maxOrder;
    }

    public static void loadBitmaps(ArrayList bookmarks) {
        Iterator it = bookmarks.iterator();
        while (it.hasNext()) {
            BrowserEntry bookmark = (BrowserEntry) it.next();
            String bookmarkTag = bookmark.tag;
            // Entries without a tag keep their current icon; the others get whatever
            // ThumbnailStore loads for that tag.
            if (CommonUtils.isNotEmpty(bookmarkTag)) {
                Object instance = ThumbnailStore.instance;
                Bitmap thumbnail = ThumbnailStore.loadThumbnail(bookmarkTag);
                bookmark.icon = thumbnail;
            }
        }
    }

    public final void addListener(Notifiable listener) {
        synchronized (DbLock.bookmarkLock) {
            // Adding the same listener twice has no effect.
            if (!this.listeners.listeners.contains(listener)) {
                this.listeners.listeners.add(listener);
            }
        }
    }

    /**
     * Takes no lock itself; inside this class it is called while bookmarkLock is held.
     */
    public final void notifyChanged() {
        this.listeners.onNotify();
    }

    public final void removeBookmark(BrowserEntry bookmark) {
        synchronized (DbLock.bookmarkLock) {
            if (this.cache.containsEntry(bookmark)) {
                MapStore mapStore = this.cache;
                mapStore.getClass();
                ((HashMap) mapStore.entries).remove(Long.valueOf(bookmark.id));
                TaskQueue taskQueue = this.dbExecutor;
                // Operation 0 makes the queued task delete the row and the thumbnail stored under
                // the bookmark's tag.
                BookmarkDbOperation bookmarkDbOperation = new BookmarkDbOperation(bookmark.copy(), 0);
                taskQueue.post(bookmarkDbOperation);
                notifyChanged();
            }
        }
    }

    public final void addBookmark(BrowserEntry bookmarkToAdd) {
        // Each call takes the current counter values and advances them by one, e.g. nextId 8 gives
        // this entry id 8 and leaves 9 for the next.
        bookmarkToAdd.id = nextId++;
        bookmarkToAdd.flags = nextOrder++;
        MapStore mapStore = this.cache;
        if (!mapStore.containsEntry(bookmarkToAdd)) {
            MapStore mapStore2 = this.cache;
            ((HashMap) mapStore2.entries).put(bookmarkToAdd.id, bookmarkToAdd.copy());
        }
    }

    public final ArrayList getBookmarks() {
        synchronized (DbLock.bookmarkLock) {
            // The list comes from MapStore.sortedValues, read while the lock is held.
            return this.cache.sortedValues();
        }
    }

    public final void removeListener(Notifiable listenerToRemove) {
        synchronized (DbLock.bookmarkLock) {
            this.listeners.listeners.remove(listenerToRemove);
        }
    }

    public final void updateThumbnail(BrowserEntry browserEntry, Bitmap bitmap) {
        synchronized (DbLock.bookmarkLock) {
            if (this.cache.containsEntry(browserEntry)) {
                browserEntry.icon = bitmap;
                // A bookmark without a tag gets one from its URL's hash as decimal text, e.g. a
                // hash of -42 gives "-42", so the thumbnail has a name to be saved under.
                if (!CommonUtils.isNotEmpty(browserEntry.tag)) {
                    browserEntry.tag = Integer.toString(browserEntry.url.hashCode());
                }
                this.cache.replaceEntry(browserEntry);
                TaskQueue taskQueue = this.dbExecutor;
                // The no-argument constructor sets operation 2, which saves the thumbnail and then
                // runs SubTask with the copy.
                BookmarkDbOperation bookmarkDbOperation = new BookmarkDbOperation();
                bookmarkDbOperation.bookmark = browserEntry.copy();
                taskQueue.post(bookmarkDbOperation);
                notifyChanged();
            }
        }
    }
}
