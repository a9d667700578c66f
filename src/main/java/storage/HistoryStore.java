package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.browser.model.HistoryEntry;
import app.settings.AppSettings;
import app.store.IndexedList;
import database.DatabaseHelper;
import locks.DbLock;
import taskqueue.TaskQueue;

/**
 * The browser history: one row per host and day in the "history" table (date = day number since
 * the epoch, url, name = page title, dateTime = last visit in milliseconds), kept in memory in
 * entries.items. Changes are made in memory under the database lock and queued to writer; trim
 * keeps at most config.maxSize entries, dropping the oldest visits.
 */
public final class HistoryStore {

    /** The history's limits. */
    public static final class Config {
        /** The most entries kept; the setting browserHistorySize. */
        public int maxSize;
    }

    public final IndexedList entries;

    public final TaskQueue writer;

    public final Config config;

    /** Most recent visit first. */
    public static final Comparator<HistoryEntry> NEWEST_FIRST = (a, b) -> Long.compare(b.lastVisited, a.lastVisited);

    public HistoryStore() {
        this.writer = TaskQueue.getInstance();
        this.config = new Config();
        this.config.maxSize = AppSettings.preferences.getIntPref("browserHistorySize", AppSettings.browserHistorySizeDefault);
        IndexedList list = new IndexedList();
        list.items = new ArrayList();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Columns are read by position: date, url, name, dateTime.
        Cursor cursor = db.query("history", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long date = cursor.getLong(0);
                String url = cursor.getString(1);
                String name = cursor.getString(2);
                long dateTime = cursor.getLong(3);
                list.items.add(new HistoryEntry(name, url, date, dateTime));
            }
        } finally {
            cursor.close();
        }
        this.entries = list;
    }

    /** A copy of the entries, most recent visit first. */
    public ArrayList getHistory() {
        ArrayList copy;
        synchronized (DbLock.historyLock) {
            copy = new ArrayList(this.entries.items.size());
            for (Object entry : this.entries.items) {
                copy.add(((HistoryEntry) entry).copy());
            }
        }
        Collections.sort(copy, NEWEST_FIRST);
        return copy;
    }

    /** Forgets every entry, in memory and in the table. */
    public void clear() {
        synchronized (DbLock.historyLock) {
            this.entries.items.clear();
            this.writer.post(db -> db.delete("history", null, null));
        }
    }

    /** Drops the oldest entries beyond config.maxSize, in memory and in the table. */
    public void trim() {
        synchronized (DbLock.historyLock) {
            int max = Math.max(this.config.maxSize, 0);
            ArrayList items = this.entries.items;
            if (items.size() <= max) {
                return;
            }
            Collections.sort(items, (Comparator) NEWEST_FIRST);
            while (items.size() > max) {
                HistoryEntry removed = (HistoryEntry) items.remove(items.size() - 1);
                String[] args = {Long.toString(removed.id), removed.url};
                this.writer.post(db -> db.delete("history", "date=? AND url=?", args));
            }
        }
    }
}
