/*
 * Caches the rows of download_parts, the per-part progress of downloads, in a KeyedList keyed by
 * download id. The constructor loads every row, then removes the parts of any download id not
 * found among the tasks of AdblockEngine.getDownloadRepository(). Each change is applied to the
 * cache under DbLock.primaryLock and a matching query is posted to the shared TaskQueue, so the
 * table is written after the cache changes.
 */
package storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.core.BackgroundRunner;
import app.data.DownloadTask;
import app.data.PartEntry;
import app.store.KeyedList;
import database.DatabaseHelper;
import functions.ObjectFactory;
import locks.DbLock;
import mapping.Checker;
import queries.DeleteQuery;
import queries.InsertQuery;
import taskqueue.TaskQueue;

public final class DownloadPartStore {
    public static final int NONE = 0;
    public final KeyedList cache;
    public final TaskQueue dbExecutor;

    public DownloadPartStore() {
        KeyedList keyedList;
        this.cache = new KeyedList(new ObjectFactory(11));
        this.dbExecutor = TaskQueue.getInstance();
        Handler handler = BackgroundRunner.mainHandler;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query("download_parts", null, null, null, null, null, null);
        ArrayList entries = new ArrayList(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Columns are read by position in this order: download id, part index, range start,
            // range end, bytes done, total bytes, update time.
            long downloadId = cursor.getLong(0);
            long partIndex = cursor.getLong(1);
            long rangeStart = cursor.getLong(2);
            long rangeEnd = cursor.getLong(3);
            long bytesDownloaded = cursor.getLong(4);
            long totalBytes = cursor.getLong(5);
            long updateTime = cursor.getLong(6);
            PartEntry entry = new PartEntry(downloadId, partIndex, rangeStart, rangeEnd, bytesDownloaded, totalBytes, updateTime);
            entries.add(entry);
            cursor.moveToNext();
        }
        cursor.close();
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            PartEntry entry = (PartEntry) it.next();
            this.cache.add(entry);
        }
        synchronized (DbLock.primaryLock) {
            keyedList = this.cache;
            // The scan below works on the entries that filter returns under the lock, not on the
            // cache itself, which removePart changes.
            entries = keyedList.filter(keyedList.matchAll);
        }
        // Drop parts whose download no longer exists.
        ArrayList downloadTasks = AdblockEngine.getDownloadRepository().getAll();
        HashSet removedSet = new HashSet(entries.size());
        Iterator entriesIt = entries.iterator();
        while (entriesIt.hasNext()) {
            PartEntry entry = (PartEntry) entriesIt.next();
            Iterator taskIt = downloadTasks.iterator();
            // Stops at the first task with the same download id; task stays null only when no task
            // matches.
            while (true) {
                DownloadTask task;
                if (taskIt.hasNext()) {
                    task = (DownloadTask) taskIt.next();
                    if (task.downloadId != entry.downloadId) {
                        continue;
                    }
                } else {
                    task = null;
                }
                if (task == null) {
                    // The set keeps each download id once: parts for ids 9, 9 and 5 with only task
                    // 5 present give {9}, so removePart(9) runs once.
                    removedSet.add(entry.downloadId);
                }
                break;
            }
        }
        Iterator removedIt = removedSet.iterator();
        while (removedIt.hasNext()) {
            Long downloadId = (Long) removedIt.next();
            removePart(downloadId);
        }
    }

    public final void removePart(long downloadId) {
        synchronized (DbLock.primaryLock) {
            // Both the cache removal and the queued delete are keyed by the download id alone, not
            // by part index.
            this.cache.removeByKey(downloadId);
            TaskQueue taskQueue = this.dbExecutor;
            DeleteQuery deleteQuery = new DeleteQuery("download_parts", downloadId);
            taskQueue.post(deleteQuery);
        }
    }

    public final boolean containsPart(long downloadId) {
        synchronized (DbLock.primaryLock) {
            return this.cache.containsKey(downloadId);
        }
    }

    /**
     * Keeps where a part of a running download stands (its range and bytes done), in the cache and
     * in its row, so a paused download resumes from there.
     */
    public final void updatePart(PartEntry entry) {
        synchronized (DbLock.primaryLock) {
            this.cache.refresh(entry);
            // The where clause names both the download id and the part index, so only that one row
            // is updated.
            this.dbExecutor.post(new queries.UpdateQuery("updatePart", "download_parts", "id=? AND partIndex=?",
                    new long[]{entry.downloadId, entry.partIndex}, Checker.toValues(entry)));
        }
    }

    public final void addPart(PartEntry entry) {
        synchronized (DbLock.primaryLock) {
            // An entry the cache index already holds queues no second insert.
            if (!this.cache.index.containsKey(entry)) {
                this.cache.add(entry);
                TaskQueue taskQueue = this.dbExecutor;
                ContentValues values = Checker.toValues(entry);
                InsertQuery insertQuery = new InsertQuery("download_parts", values);
                taskQueue.post(insertQuery);
            }
        }
    }
}
