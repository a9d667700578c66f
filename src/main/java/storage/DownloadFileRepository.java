/*
 * Keeps the per-download file segments of the download_files table in a KeyedList cache and
 * mirrors each change to the database by posting a query to the shared TaskQueue. The constructor
 * reads every row into a SegmentKey, fills the cache, then deletes each segment whose start value
 * matches no downloadId from the download repository. The other methods take DbLock.lock, change
 * or read the cache, and queue the matching database write, so the cache reflects a change before
 * that write has run.
 */
package storage;

import android.database.Cursor;

import app.data.DownloadTask;
import app.data.SegmentKey;
import app.store.KeyedList;
import database.DatabaseHelper;
import taskqueue.TaskQueue;
import functions.ObjectFactory;
import locks.DbLock;
import queries.DeleteQuery;
import http.Request;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public final class DownloadFileRepository {
   public static final int NO_FLAGS = 0;
   /**
    * Holds the loaded segments; items keeps them as a list, index maps each item to itself, and
    * removeByKey and findByLabel take the download id that a segment carries in start.
    */
   public final KeyedList cache;
   /**
    * Pending database writes; isQueueFull reads the size of its backing LinkedBlockingQueue.
    */
   public final TaskQueue writer;

   public DownloadFileRepository() {
      this.cache = new KeyedList(new ObjectFactory(9));
      this.writer = TaskQueue.getInstance();
      // A null projection returns all columns, so the fixed indexes read below depend on the
      // table's column order.
      Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("download_files", null, null, null, null, null, null);
      ArrayList arrayList = new ArrayList();
      // On an empty table moveToFirst leaves the cursor after the last row, so the loop body does
      // not run.
      cursor.moveToFirst();

      while(!cursor.isAfterLast()) {
         long start = cursor.getLong(0);
         long end = cursor.getLong(1);
         byte[] request = cursor.getBlob(2);
         String partialFilePath = cursor.getString(3);
         long offset = cursor.getLong(4);
         long length = cursor.getLong(5);
         // Flags are stored as integers; any nonzero value reads as true.
         boolean complete = cursor.getLong(6) != 0L;
         boolean active = cursor.getLong(7) != 0L;
         Request request1 = Request.fromBytes(request);
         SegmentKey segment = new SegmentKey(start, end, request1, partialFilePath, offset, length, complete, active);
         arrayList.add(segment);
         cursor.moveToNext();
      }

      cursor.close();
      Iterator rowIterator = arrayList.iterator();

      while(rowIterator.hasNext()) {
         SegmentKey segment = (SegmentKey)rowIterator.next();
         // Stores the created item in both the list and the index.
         Object item = this.cache.accessor.transform(segment);
         this.cache.items.add(item);
         this.cache.index.put(item, item);
      }

      ArrayList owned;
      synchronized(DbLock.lock) {
         owned = this.cache.filter(this.cache.matchAll);
      }

      // The owner check runs against whatever getAll returns now; if that list is empty, every
      // segment counts as an orphan and is removed.
      ArrayList downloads = AdblockEngine.getDownloadRepository().getAll();
      // A set, because several segments can share one owner and each owner should be removed once.
      HashSet<Long> hashSet = new HashSet(owned.size());
      Iterator ownedIterator = owned.iterator();

      while(ownedIterator.hasNext()) {
         SegmentKey segment = (SegmentKey)ownedIterator.next();
         DownloadTask download = null;
         Iterator downloadIterator = downloads.iterator();

         while(downloadIterator.hasNext()) {
            DownloadTask tmp = (DownloadTask)downloadIterator.next();
            // A segment's owner is found by comparing its start with downloadId; the scan is
            // linear, so the check costs segments times downloads.
            if (tmp.downloadId == segment.start) {
               download = tmp;
               break;
            }
         }

         if (download == null) {
            hashSet.add(segment.start);
         }
      }

      Iterator orphanIterator = hashSet.iterator();

      while(orphanIterator.hasNext()) {
         this.remove((Long)orphanIterator.next());
      }

   }

   /**
    * Drops every cached segment of the download and queues a delete of its rows; the cache changes
    * at once, the table when the writer runs the query.
    */
   public final void remove(long downloadId) {
      synchronized(DbLock.lock) {
         this.cache.removeByKey(downloadId);
         TaskQueue queue = this.writer;
         DeleteQuery deleteEvent = new DeleteQuery("download_files", downloadId);
         queue.post(deleteEvent);
      }
   }

   /**
    * Returns {segments with active set, all segments}; for example three segments with one active
    * give {1, 3}.
    */
   public final long[] countCompleted(long downloadId) {
      long[] counts;
      synchronized(DbLock.lock) {
         long activeCount = 0L;
         long total = 0L;
         Iterator iterator = this.getByOwner(downloadId).iterator();

         while(iterator.hasNext()) {
            SegmentKey segment = (SegmentKey)iterator.next();
            if (segment.active) {
               ++activeCount;
            }

            ++total;
         }

         counts = new long[]{activeCount, total};
      }

      return counts;
   }

   /**
    * Keeps how far a segment of a running download is (bytes written, finished), in the cache and
    * in its row, so the progress counts it and a resumed download skips it.
    */
   public final void updateSegment(SegmentKey segment) {
      synchronized(DbLock.lock) {
         this.cache.refresh(segment);
         // The row is matched with start as id and end as fileId, the same pair the segment holds
         // in memory.
         this.writer.post(new queries.UpdateQuery("updateSegment", "download_files", "id=? AND fileId=?",
               new long[]{segment.start, segment.end}, app.media7.MediaUtils.toContentValues(segment)));
      }
   }

   public final boolean contains(long downloadId) {
      synchronized(DbLock.lock) {
         return this.cache.containsKey(downloadId);
      }
   }

   public final boolean isQueueFull() {
      synchronized(DbLock.lock) {
         // More than 50 pending writes counts as full: 50 is not full, 51 is.
         return ((LinkedBlockingQueue)this.writer.queue).size() > 50;
      }
   }

   public final ArrayList getByOwner(long downloadId) {
      synchronized(DbLock.lock) {
         return this.cache.findByLabel(downloadId);
      }
   }
}
