/*
 * Caches the rows of download_mpeg_dash_manifest_info in a KeyedList keyed by download id and
 * drops rows whose download no longer exists. The constructor loads every row, checks each
 * download id against the tasks of AdblockEngine.getDownloadRepository(), and calls removeManifest
 * for the missing ones. removeManifest changes the cache under DbLock.primaryLock and posts the
 * table delete to the shared TaskQueue.
 */
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.core.BackgroundRunner;
import app.data.DownloadTask;
import app.data.ManifestEntry;
import app.store.KeyedList;
import database.DatabaseHelper;
import functions.ObjectFactory;
import locks.DbLock;
import queries.DeleteQuery;
import taskqueue.TaskQueue;

public final class MpegDashManifestStore {
    public static final int NONE = 0;
    public final KeyedList cache;
    public final TaskQueue dbExecutor;

    public MpegDashManifestStore() {
        KeyedList keyedList;
        this.cache = new KeyedList(new ObjectFactory(10));
        this.dbExecutor = TaskQueue.getInstance();
        Handler handler = BackgroundRunner.mainHandler;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query("download_mpeg_dash_manifest_info", null, null, null, null, null, null);
        ArrayList entries = new ArrayList(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Columns are read by position: download id, update time, video id.
            long downloadId = cursor.getLong(0);
            long updateTime = cursor.getLong(1);
            String videoId = cursor.getString(2);
            ManifestEntry entry = new ManifestEntry(downloadId, updateTime, videoId);
            entries.add(entry);
            cursor.moveToNext();
        }
        cursor.close();
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            ManifestEntry entry = (ManifestEntry) it.next();
            this.cache.add(entry);
        }
        synchronized (DbLock.primaryLock) {
            keyedList = this.cache;
            // The scan works on the list that filter returns under the lock, not on the cache
            // itself, which removeManifest changes.
            entries = keyedList.filter(keyedList.matchAll);
        }
        // Drop manifests whose download no longer exists.
        ArrayList downloadTasks = AdblockEngine.getDownloadRepository().getAll();
        HashSet removedDownloadIds = new HashSet(entries.size());
        Iterator entriesIt = entries.iterator();
        while (entriesIt.hasNext()) {
            ManifestEntry entry = (ManifestEntry) entriesIt.next();
            Iterator taskIt = downloadTasks.iterator();
            // Stops at the first task with the same download id; task is null only when no task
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
                    // A set, so a download id seen more than once leads to one removeManifest
                    // call; e.g. manifests for ids 4 and 8 with only task 4 present remove id 8.
                    removedDownloadIds.add(entry.downloadId);
                }
                break;
            }
        }
        Iterator removedIt = removedDownloadIds.iterator();
        while (removedIt.hasNext()) {
            Long downloadId = (Long) removedIt.next();
            removeManifest(downloadId);
        }
    }

    public final void removeManifest(long downloadId) {
        synchronized (DbLock.primaryLock) {
            // The cache entry goes at once; the row is deleted only when the TaskQueue runs the
            // posted query.
            this.cache.removeByKey(downloadId);
            TaskQueue taskQueue = this.dbExecutor;
            DeleteQuery deleteQuery = new DeleteQuery("download_mpeg_dash_manifest_info", downloadId);
            taskQueue.post(deleteQuery);
        }
    }
}
