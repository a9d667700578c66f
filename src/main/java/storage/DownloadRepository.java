/*
 * Keeps every download of the download table in a HashMap from id to DownloadTask and mirrors each
 * change to the database by posting a query to the shared TaskQueue. The constructor loads all
 * rows and sets the static nextId one above the largest loaded id, and add hands out ids from it.
 * Each accessor takes DbLock.lock; reads return the result of copy() rather than the stored
 * object, and each setter changes the stored task first, then queues the column update. The
 * methods ending in InMemory change the map without queuing anything. isComplete reads the file,
 * M3U8 and DASH repositories through AdblockEngine to judge a single task.
 */
package storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;

import androidx.datastore.preferences.protobuf.j1_2;

import app.App;
import app.core.BackgroundRunner;
import app.data.DownloadTask;
import app.data.SegmentKey;
import app.task.MultiTaskHandler;
import app.util.ContextUtils;
import database.DatabaseHelper;
import taskqueue.TaskQueue;
import filters.ItemFilter;
import locks.DbLock;
import app.mime.MimeTypes;
import queries.InsertQuery;
import http.Request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DownloadRepository {
   public static final int NO_FLAGS = 0;
   /**
    * Next id to assign; the constructor sets it to 0 for an empty table, otherwise to the largest
    * loaded id plus one.
    */
   public static long nextId = 0L;
   public final TaskQueue dbWriter = TaskQueue.getInstance();
   /**
    * Maps the Long downloadId to the stored DownloadTask; callers outside this class get copies
    * from get and filter.
    */
   public final HashMap downloads = new HashMap();

   public DownloadRepository() {
      // Reads the shared handler field; the value itself is not used here.
      Handler mainHandler = BackgroundRunner.mainHandler;
      Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("download", null, null, null, null, null, null);
      // Sized from the row count, so the list does not grow while rows are read.
      Object arrayList = new ArrayList(cursor.getCount());
      cursor.moveToFirst();

      while(!cursor.isAfterLast()) {
         // Column positions are fixed because the query returns all columns; reordering the table
         // changes what each index reads.
         long id = cursor.getLong(0);
         String url = cursor.getString(1);
         boolean encrypted = cursor.getInt(2) != 0;
         boolean paused = cursor.getInt(3) != 0;
         byte[] request = cursor.getBlob(4);
         String partialFilePath = cursor.getString(5);
         long timestamp = cursor.getLong(6);
         long range = cursor.getLong(7);
         long rangeBackwards = cursor.getLong(8);
         long size = cursor.getLong(9);
         long progress = cursor.getLong(10);
         int status = cursor.getInt(11);
         int errorCode = cursor.getInt(12);
         String errorInfo = cursor.getString(13);
         Request request1 = Request.fromBytes(request);
         DownloadTask d = new DownloadTask(id, encrypted, status, errorCode, url, paused, request1, partialFilePath, timestamp, range, rangeBackwards, size, progress, errorInfo);
         ((ArrayList)arrayList).add(d);
         cursor.moveToNext();
      }

      cursor.close();
      Iterator iterator = ((ArrayList)arrayList).iterator();

      while(iterator.hasNext()) {
         DownloadTask download = (DownloadTask)iterator.next();
         // Keyed by the id read from the row; a later row with the same id replaces the earlier
         // one.
         this.downloads.put(download.downloadId, download);
      }

      Set ids = this.downloads.keySet();
      if (ids.isEmpty()) {
         nextId = 0L;
      } else {
         // For example loaded ids {3, 7} give nextId 8, so new downloads never reuse a loaded id.
         nextId = (Long)Collections.max(ids) + 1L;
      }

   }

   /**
    * Decides from stored state whether an unencrypted task counts as complete; an encrypted task
    * gives false. An unencrypted task is complete when its range is 0, or when it has an M3U8 or
    * DASH playlist entry. Otherwise it needs segments in the file repository, and none of them may
    * be started, unfinished and inactive at once.
    */
   public static boolean isComplete(DownloadTask t) {
      synchronized(DbLock.lock) {
         if (!t.encrypted) {
            if (t.updatedAt == 0L) {
               return true;
            }

            if (!AdblockEngine.getM3u8Repository().getByOwner(t.downloadId).isEmpty() || !AdblockEngine.getDashRepository().getByOwner(t.downloadId).isEmpty()) {
               return true;
            }

            if (!AdblockEngine.getFileRepository().contains(t.downloadId)) {
               return false;
            }

            Iterator iterator = AdblockEngine.getFileRepository().getByOwner(t.downloadId).iterator();

            while(iterator.hasNext()) {
               SegmentKey f = (SegmentKey)iterator.next();
               // For example a segment with offset 100, complete false and active false makes the
               // task incomplete; the same segment with active true does not.
               if (f.offset > 0L && !f.complete && !f.active) {
                  return false;
               }
            }

            return true;
         }
      }

      // Reached only for an encrypted task, since every unencrypted path returns inside the block.
      return false;
   }

   public final int count() {
      synchronized(DbLock.lock) {
         return this.downloads.size();
      }
   }

   /**
    * This method removes the entry from the map and queues a SubResourceTask carrying the id; it
    * does not call the segment or playlist repositories.
    */
   public final void remove(long id) {
      synchronized(DbLock.lock) {
         this.downloads.remove(id);
         TaskQueue writer = this.dbWriter;
         SubResourceTask tm = new SubResourceTask();
         tm.id = id;
         writer.post(tm);
      }
   }

   public final void add(DownloadTask download) {
      synchronized(DbLock.lock) {
         // Taken and incremented under the lock, so two concurrent adds get different ids: with
         // nextId 8, this task gets 8 and nextId becomes 9.
         long l = nextId++;
         download.downloadId = l;
         // The caller's object receives the new id, but the map and the inserted row use the
         // result of copy().
         download = download.copy();
         this.downloads.put(download.downloadId, download);
         TaskQueue writer = this.dbWriter;
         InsertQuery taskEvent = new InsertQuery("download", App.toContentValues(download));
         writer.post(taskEvent);
      }
   }

   /**
    * Throws j1_2 when no task has this id, so callers unsure of the id should check first or use
    * filter.
    */
   public final DownloadTask get(long downloadId) {
      DownloadTask copy;
      synchronized(DbLock.lock) {
         DownloadTask task = (DownloadTask)this.downloads.get(downloadId);
         if (task == null) {
            throw new j1_2(0);
         }

         copy = task.copy();
      }

      return copy;
   }

   public final ArrayList getAll() {
      synchronized(DbLock.lock) {
         // Passes a MultiTaskHandler built with 10 as the predicate, so the result is what filter
         // returns for it.
         return this.filter(new MultiTaskHandler(10));
      }
   }

   /**
    * Tests each stored task and adds the copies that pass; the result follows HashMap order, not
    * id order, and is empty when nothing passes.
    */
   public final ArrayList filter(ItemFilter predicate) {
      ArrayList result;
      synchronized(DbLock.lock) {
         Collection downloads = this.downloads.values();
         result = new ArrayList(downloads.size());
         Iterator iterator = downloads.iterator();

         while(iterator.hasNext()) {
            DownloadTask d = (DownloadTask)iterator.next();
            if (predicate.test(d)) {
               result.add(d.copy());
            }
         }
      }

      return result;
   }

   /**
    * Stores the value in the task's expiresAt field and queues it for the aux_progress column; an
    * unknown id changes nothing and queues nothing.
    */
   public final void updateAuxProgress(long id, long progress) {
      synchronized(DbLock.lock) {
         DownloadTask name = (DownloadTask)this.downloads.get(id);
         if (name != null) {
            name.expiresAt = progress;
            TaskQueue col = this.dbWriter;
            // The query's first argument is the task class's simple name; the table is the second
            // argument, download.
            String table = SubTask.class.getSimpleName();
            ContentValues values = new ContentValues(1);
            values.put("aux_progress", progress);
            col.post(new SubTask(table, "download", id, values));
         }
      }
   }

   /**
    * Writes the same expiresAt field as updateAuxProgress but queues no database write.
    */
   public final void setProgressInMemory(long id, long progress) {
      synchronized(DbLock.lock) {
         DownloadTask data = (DownloadTask)this.downloads.get(id);
         if (data != null) {
            data.expiresAt = progress;
         }
      }
   }

   public final void setTimestampInMemory(long id, long timestamp) {
      synchronized(DbLock.lock) {
         DownloadTask task = (DownloadTask)this.downloads.get(id);
         if (task != null) {
            task.createdAt = timestamp;
         }
      }
   }

   /**
    * Sets updatedAt, the field isComplete checks for 0, and queues a SetRangeTask with -1 as the
    * lower value; lastAttemptAt in memory is left unchanged.
    */
   public final void updateRange(long id, long range) {
      synchronized(DbLock.lock) {
         DownloadTask t = (DownloadTask)this.downloads.get(id);
         if (t != null) {
            t.updatedAt = range;
            TaskQueue updateEvent = this.dbWriter;
            SetRangeTask rangeTask = new SetRangeTask(id, range, -1L);
            updateEvent.post(rangeTask);
         }
      }
   }

   /**
    * Like updateRange, but also stores lo in lastAttemptAt and passes it to the queued task
    * instead of -1.
    */
   public final void updateRangeWithLimit(long id, long hi, long lo) {
      synchronized(DbLock.lock) {
         DownloadTask t = (DownloadTask)this.downloads.get(id);
         if (t != null) {
            t.updatedAt = hi;
            t.lastAttemptAt = lo;
            TaskQueue updateEvent = this.dbWriter;
            SetRangeTask rangeTask = new SetRangeTask(id, hi, lo);
            updateEvent.post(rangeTask);
         }
      }
   }

   /**
    * Sets the same two fields as updateRangeWithLimit without queuing a write.
    */
   public final void setRangeInMemory(long id, long hi, long lo) {
      synchronized(DbLock.lock) {
         DownloadTask data = (DownloadTask)this.downloads.get(id);
         if (data != null) {
            data.updatedAt = hi;
            data.lastAttemptAt = lo;
         }
      }
   }

   /**
    * Updates url and the urlHash derived from the path's file name, with stripPlcPrefix applied,
    * then queues the new path for the path column.
    */
   public final void setPath(long id, String path) {
      synchronized(DbLock.lock) {
         DownloadTask name = (DownloadTask)this.downloads.get(id);
         if (name != null) {
            String hash = MimeTypes.getFileName(path);
            name.urlHash = ContextUtils.stripPlcPrefix(hash);
            name.url = path;
            TaskQueue col = this.dbWriter;
            String table = SetPathTask.class.getSimpleName();
            ContentValues values = new ContentValues(1);
            values.put("path", path);
            col.post(new SetPathTask(table, "download", id, values));
         }
      }
   }

   public final void setPathCreated(long id, String partialPartialFilePath) {
      synchronized(DbLock.lock) {
         DownloadTask name = (DownloadTask)this.downloads.get(id);
         if (name != null) {
            String hash = MimeTypes.getFileName(partialPartialFilePath);
            name.urlHash = ContextUtils.stripPlcPrefix(hash);
            name.url = partialPartialFilePath;
            // Unlike setPath, also sets paused and writes was_path_created along with the path.
            name.paused = true;
            TaskQueue col = this.dbWriter;
            String table = FetchResult.class.getSimpleName();
            ContentValues values = new ContentValues(2);
            values.put("path", partialPartialFilePath);
            values.put("was_path_created", true);
            col.post(new FetchResult(table, "download", id, values));
         }
      }
   }

   public final void setRequest(long id, Request request) {
      synchronized(DbLock.lock) {
         DownloadTask t = (DownloadTask)this.downloads.get(id);
         if (t != null) {
            // The task keeps request.copy(), and the bytes written to the request column come from
            // that same copied object.
            request = t.source = request.copy();
            TaskQueue col = this.dbWriter;
            String class_ = SetRequestTask.class.getSimpleName();
            ContentValues values = new ContentValues(1);
            values.put("request", request.toBytes());
            col.post(new SetRequestTask(class_, "download", id, values));
         }
      }
   }

   /**
    * Sets totalSize in memory and the size column in the queued update.
    */
   public final void setSize(long id, long size) {
      synchronized(DbLock.lock) {
         DownloadTask name = (DownloadTask)this.downloads.get(id);
         if (name != null) {
            name.totalSize = size;
            TaskQueue col = this.dbWriter;
            String table = SetSizeTask.class.getSimpleName();
            ContentValues values = new ContentValues(1);
            values.put("size", size);
            col.post(new SetSizeTask(table, "download", id, values));
         }
      }
   }

   /**
    * Status and code go to both the task and the row; auxErrorInfo is written only to the row's
    * aux_error_info column.
    */
   public final void updateStatus(int status, int code, String auxErrorInfo, long id) {
      synchronized(DbLock.lock) {
         DownloadTask name = (DownloadTask)this.downloads.get(id);
         if (name != null) {
            name.status = status;
            name.errorCode = code;
            TaskQueue col = this.dbWriter;
            String table = DownloadFileUpdate.class.getSimpleName();
            ContentValues values = new ContentValues(3);
            values.put("status", status);
            values.put("sub_status", code);
            values.put("aux_error_info", auxErrorInfo);
            // Uses the pass-through DownloadFileUpdate constructor against the download table, not
            // the segment form.
            col.post(new DownloadFileUpdate(table, "download", id, values));
         }
      }
   }

   public final void setStatusOnly(int status, long id) {
      synchronized(DbLock.lock) {
         int code;
         // Status 4 is paired with code 1000 and any other status with 0; for example
         // setStatusOnly(4, id) stores status 4, sub_status 1000.
         if (status == 4) {
            code = 1000;
         } else {
            code = 0;
         }
         this.setStatusDetail(id, status, code);
      }
   }

   public final void setStatusDetail(long id, int status, int code) {
      synchronized(DbLock.lock) {
         // Nested synchronized blocks on the same lock are allowed because Java monitors are
         // reentrant; the aux error info is an empty string.
         this.updateStatus(status, code, "", id);
      }
   }
}
