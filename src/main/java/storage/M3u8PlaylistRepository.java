/*
 * Keeps the M3U8 playlist entries of each download, read from download_m3u8_playlists, in a
 * KeyedList cache and mirrors changes by posting queries to the shared TaskQueue. The constructor
 * loads every row as a HistoryEntry, then removes all entries whose id matches no downloadId that
 * the download repository returns at that moment. addIfAbsent inserts an entry only when the cache
 * index lacks it, and getByOwner and remove work by download id under DbLock.lock.
 */
package storage;

import android.database.Cursor;
import android.os.Handler;

import app.RowMapper;
import app.core.BackgroundRunner;
import app.data.DownloadTask;
import app.data.HistoryEntry;
import app.store.KeyedList;
import database.DatabaseHelper;
import taskqueue.TaskQueue;
import pool.BoundedPool;
import locks.DbLock;
import queries.DeleteQuery;
import queries.InsertQuery;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class M3u8PlaylistRepository {
   public static final int NO_FLAGS = 0;
   /**
    * Holds the loaded entries; removeByKey and findByLabel take the download id stored in an
    * entry's id.
    */
   public final KeyedList cache;
   public final TaskQueue writer;

   public M3u8PlaylistRepository() {
      this.cache = new KeyedList(new BoundedPool(9));
      this.writer = TaskQueue.getInstance();
      // Reads the shared handler field; the value itself is not used here.
      Handler mainHandler = BackgroundRunner.mainHandler;
      // A null projection returns all columns, so the fixed indexes below follow the table's
      // column order.
      Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("download_m3u8_playlists", null, null, null, null, null, null);
      ArrayList arrayList = new ArrayList(cursor.getCount());
      cursor.moveToFirst();

      while(!cursor.isAfterLast()) {
         long ownerId = cursor.getLong(0);
         int variantIndex = cursor.getInt(1);
         String playlistUrl = cursor.getString(2);
         int bandwidth = cursor.getInt(3);
         int width = cursor.getInt(4);
         int height = cursor.getInt(5);
         int frameRate = cursor.getInt(6);
         String codecs = cursor.getString(7);
         HistoryEntry entry = new HistoryEntry(ownerId, variantIndex, playlistUrl, bandwidth, width, height, frameRate, codecs);
         arrayList.add(entry);
         cursor.moveToNext();
      }

      cursor.close();
      Iterator rowIterator = arrayList.iterator();

      while(rowIterator.hasNext()) {
         // Here the cache's own add is used, unlike the segment repository, which fills items and
         // index directly.
         this.cache.add((HistoryEntry)rowIterator.next());
      }

      ArrayList owned;
      synchronized(DbLock.lock) {
         owned = this.cache.filter(this.cache.matchAll);
      }

      // If no downloads are returned, every entry counts as an orphan and is deleted from both
      // cache and table.
      ArrayList downloads = AdblockEngine.getDownloadRepository().getAll();
      // A set, so an owner with several variant entries is removed only once.
      HashSet<Long> orphanIds = new HashSet(owned.size());
      Iterator ownedIterator = owned.iterator();

      while(ownedIterator.hasNext()) {
         HistoryEntry entry = (HistoryEntry)ownedIterator.next();
         DownloadTask download = null;
         Iterator downloadIterator = downloads.iterator();

         while(downloadIterator.hasNext()) {
            DownloadTask candidate = (DownloadTask)downloadIterator.next();
            // The owner link is the entry's id compared with downloadId; the nested loop costs
            // entries times downloads.
            if (candidate.downloadId == entry.id) {
               download = candidate;
               break;
            }
         }

         if (download == null) {
            orphanIds.add(entry.id);
         }
      }

      Iterator orphanIterator = orphanIds.iterator();

      while(orphanIterator.hasNext()) {
         this.remove((Long)orphanIterator.next());
      }

   }

   /**
    * Clears every cached entry of the download and queues the matching row delete.
    */
   public final void remove(long downloadId) {
      synchronized(DbLock.lock) {
         this.cache.removeByKey(downloadId);
         TaskQueue queue = this.writer;
         DeleteQuery deleteEvent = new DeleteQuery("download_m3u8_playlists", downloadId);
         queue.post(deleteEvent);
      }
   }

   /**
    * Membership is tested on the entry itself in the index map; a duplicate entry neither changes
    * the cache nor queues an insert.
    */
   public final void addIfAbsent(HistoryEntry p) {
      synchronized(DbLock.lock) {
         if (!this.cache.index.containsKey(p)) {
            this.cache.add(p);
            TaskQueue queue = this.writer;
            InsertQuery insertEvent = new InsertQuery("download_m3u8_playlists", RowMapper.toContentValues(p));
            queue.post(insertEvent);
         }
      }
   }

   /**
    * Returns the cached entries of this download; isComplete in the download repository treats a
    * non-empty result as complete.
    */
   public final ArrayList getByOwner(long downloadId) {
      synchronized(DbLock.lock) {
         return this.cache.findByLabel(downloadId);
      }
   }
}
