package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

import app.browser.model.ShortcutEntry;
import app.core.BackgroundRunner;
import app.store.MapStore;
import app.util.ContextUtils;
import app.util3.CommonUtils;
import callbacks.Notifiable;
import callbacks.NotifiableList;
import database.DatabaseHelper;
import locks.DbLock;
import taskqueue.TaskQueue;
import thumbnails.ThumbnailStore;

/**
 * The start page's shortcuts ("shortcut" table: name, url, iconFileName, orderNumber). The copy in
 * cache (an ArrayList of ShortcutEntry, one per address) changes only under DbLock.shortcutsLock;
 * each change is queued on dbExecutor and the listeners are told. An entry's title is its name,
 * its key the name of its stored icon ("" for the letter tile).
 */
public final class ShortcutStore {

    /** The position the next added shortcut gets: after the highest stored one. */
    public static int nextPosition;

    public final MapStore cache;
    public final NotifiableList listeners;
    public final TaskQueue dbExecutor;

    public ShortcutStore() {
        MapStore store = new MapStore();
        ArrayList entries = new ArrayList();
        store.entries = entries;
        this.cache = store;
        NotifiableList listenerList = new NotifiableList();
        listenerList.listeners = new ArrayList(8);
        this.listeners = listenerList;
        this.dbExecutor = TaskQueue.getInstance();

        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        int maxPosition = -1;
        try (Cursor cursor = db.query("shortcut", new String[]{"name", "url", "iconFileName", "orderNumber"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String url = cursor.getString(1);
                String iconName = cursor.getString(2);
                int position = cursor.getInt(3);
                entries.add(new ShortcutEntry(iconName == null ? "" : iconName, url, name,
                        ShortcutEntry.createDefaultIcon(name, url), position));
                maxPosition = Math.max(maxPosition, position);
            }
        }
        nextPosition = maxPosition + 1;
        // Stored icons are files; they are read off this thread and replace the letter tiles.
        ArrayList withIcons = new ArrayList(entries);
        ContextUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                loadIcons(withIcons);
            }
        });
    }

    private void loadIcons(ArrayList entries) {
        boolean changed = false;
        for (Object item : entries) {
            ShortcutEntry entry = (ShortcutEntry) item;
            if (CommonUtils.isNotEmpty(entry.key)) {
                Bitmap icon = ThumbnailStore.loadThumbnail(entry.key);
                if (icon != null) {
                    synchronized (DbLock.shortcutsLock) {
                        entry.icon = icon;
                    }
                    changed = true;
                }
            }
        }
        if (changed) {
            BackgroundRunner.post(new Runnable() {
                @Override
                public void run() {
                    notifyChanged();
                }
            });
        }
    }

    /** Copies of the shortcuts, in no set order. */
    public ArrayList getShortcuts() {
        synchronized (DbLock.shortcutsLock) {
            ArrayList entries = (ArrayList) cache.entries;
            ArrayList copies = new ArrayList(entries.size());
            for (Object entry : entries) {
                copies.add(((ShortcutEntry) entry).copy());
            }
            return copies;
        }
    }

    /** Adds a shortcut at the end; an address that already has one is left as it is. */
    public void add(ShortcutEntry entry) {
        synchronized (DbLock.shortcutsLock) {
            ArrayList entries = (ArrayList) cache.entries;
            if (entries.contains(entry)) {
                return;
            }
            entry.position = nextPosition++;
            ShortcutEntry copy = entry.copy();
            entries.add(copy);
            dbExecutor.post(db -> {
                db.insert("shortcut", null, toValues(copy));
                if (CommonUtils.isNotEmpty(copy.key)) {
                    ThumbnailStore.saveThumbnail(copy.key, copy.icon);
                }
            });
        }
        notifyChanged();
    }

    /**
     * Writes the position (and the rest) of the shortcut of entry's address without telling the
     * listeners: a tile being dragged on the start page, whose list is already in the new order.
     * False when there is none.
     */
    public boolean savePosition(ShortcutEntry entry) {
        synchronized (DbLock.shortcutsLock) {
            ArrayList entries = (ArrayList) cache.entries;
            int index = entries.indexOf(entry);
            if (index == -1) {
                return false;
            }
            ShortcutEntry copy = entry.copy();
            entries.set(index, copy);
            dbExecutor.post(db -> db.update("shortcut", toValues(copy), "url = ?", new String[]{copy.url}));
        }
        return true;
    }

    /** Removes the shortcut of entry's address, with its stored icon. */
    public void remove(ShortcutEntry entry) {
        synchronized (DbLock.shortcutsLock) {
            Iterator it = ((ArrayList) cache.entries).iterator();
            ShortcutEntry removed = null;
            while (it.hasNext()) {
                ShortcutEntry stored = (ShortcutEntry) it.next();
                if (stored.equals(entry)) {
                    it.remove();
                    removed = stored;
                    break;
                }
            }
            if (removed == null) {
                return;
            }
            String iconName = removed.key;
            String url = removed.url;
            dbExecutor.post(db -> {
                db.delete("shortcut", "url = ?", new String[]{url});
                if (CommonUtils.isNotEmpty(iconName)) {
                    ThumbnailStore.deleteThumbnail(iconName);
                }
            });
        }
        notifyChanged();
    }

    /** A listener added twice is told once. */
    public void addListener(Notifiable listener) {
        synchronized (DbLock.shortcutsLock) {
            if (!listeners.listeners.contains(listener)) {
                listeners.listeners.add(listener);
            }
        }
    }

    public void removeListener(Notifiable listener) {
        synchronized (DbLock.shortcutsLock) {
            listeners.listeners.remove(listener);
        }
    }

    public void notifyChanged() {
        ArrayList copy;
        synchronized (DbLock.shortcutsLock) {
            copy = new ArrayList(listeners.listeners);
        }
        for (Object listener : copy) {
            ((Notifiable) listener).onNotify();
        }
    }

    private static ContentValues toValues(ShortcutEntry entry) {
        ContentValues values = new ContentValues(4);
        values.put("name", entry.title);
        values.put("url", entry.url);
        values.put("iconFileName", entry.key);
        values.put("orderNumber", entry.position);
        return values;
    }
}
