/*
 * Keeps the MPEG-DASH track entries of each download, read from download_mpeg_dash_playlist_ids,
 * in a KeyedList cache and mirrors changes through the shared TaskQueue. Each row becomes a
 * DashPlaylistInfo wrapped in a ChannelRef with its owning download id. The constructor loads
 * everything and then removes entries whose id matches no downloadId the download repository
 * returns at that moment. Later calls take DbLock.lock and update the cache before queuing the
 * database change.
 */
package storage;

import android.database.Cursor;
import android.os.Handler;

import app.core.BackgroundRunner;
import app.dash.DashPlaylistInfo;
import app.data.ChannelRef;
import app.data.DownloadTask;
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

public final class MpegDashPlaylistRepository {
   public static final int NO_FLAGS = 0;
   /**
    * Holds the loaded references; removeByKey and findByLabel use the download id stored in a
    * reference's id.
    */
   public final KeyedList cache;
   public final TaskQueue writer;

   public MpegDashPlaylistRepository() {
      this.cache = new KeyedList(new BoundedPool(10));
      this.writer = TaskQueue.getInstance();
      // Reads the shared handler field; the value itself is not used here.
      Handler mainHandler = BackgroundRunner.mainHandler;
      // A null projection returns all columns, so the fixed indexes below follow the table's
      // column order.
      Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().query("download_mpeg_dash_playlist_ids", null, null, null, null, null, null);
      ArrayList arrayList = new ArrayList(cursor.getCount());
      cursor.moveToFirst();

      while(!cursor.isAfterLast()) {
         long ownerId = cursor.getLong(0);
         int trackIndex = cursor.getInt(1);
         String representationId = cursor.getString(2);
         String mimeType = cursor.getString(3);
         String codecs = cursor.getString(4);
         int bandwidth = cursor.getInt(5);
         int width = cursor.getInt(6);
         int height = cursor.getInt(7);
         int frameRate = cursor.getInt(8);
         int sampleRate = cursor.getInt(9);
         // The owner id is read first but kept outside the track info and passed to ChannelRef
         // separately.
         DashPlaylistInfo info = new DashPlaylistInfo(trackIndex, representationId, mimeType, codecs, bandwidth, width, height, frameRate, sampleRate);
         ChannelRef ref = new ChannelRef(ownerId, info);
         arrayList.add(ref);
         cursor.moveToNext();
      }

      cursor.close();
      Iterator rowIterator = arrayList.iterator();

      while(rowIterator.hasNext()) {
         this.cache.add((ChannelRef)rowIterator.next());
      }

      ArrayList owned;
      synchronized(DbLock.lock) {
         owned = this.cache.filter(this.cache.matchAll);
      }

      // If no downloads are returned, every reference counts as an orphan and is deleted.
      ArrayList downloads = AdblockEngine.getDownloadRepository().getAll();
      // A set, because one download can own several tracks and should be removed once.
      HashSet<Long> orphanIds = new HashSet(owned.size());
      Iterator ownedIterator = owned.iterator();

      while(ownedIterator.hasNext()) {
         ChannelRef ref = (ChannelRef)ownedIterator.next();
         DownloadTask download = null;
         Iterator downloadIterator = downloads.iterator();

         while(downloadIterator.hasNext()) {
            DownloadTask candidate = (DownloadTask)downloadIterator.next();
            // Matches by comparing the reference's id with downloadId, scanning all downloads for
            // each reference.
            if (candidate.downloadId == ref.id) {
               download = candidate;
               break;
            }
         }

         if (download == null) {
            orphanIds.add(ref.id);
         }
      }

      Iterator orphanIterator = orphanIds.iterator();

      while(orphanIterator.hasNext()) {
         this.remove((Long)orphanIterator.next());
      }

   }

   /**
    * Clears every cached reference of the download and queues the row delete for its id.
    */
   public final void remove(long downloadId) {
      synchronized(DbLock.lock) {
         this.cache.removeByKey(downloadId);
         TaskQueue queue = this.writer;
         DeleteQuery deleteEvent = new DeleteQuery("download_mpeg_dash_playlist_ids", downloadId);
         queue.post(deleteEvent);
      }
   }

   /**
    * Tested on the reference itself in the index map; an existing one leaves the cache unchanged
    * and queues nothing.
    */
   public final void addIfAbsent(ChannelRef p) {
      synchronized(DbLock.lock) {
         if (!this.cache.index.containsKey(p)) {
            this.cache.add(p);
            TaskQueue queue = this.writer;
            InsertQuery insertEvent = new InsertQuery("download_mpeg_dash_playlist_ids", android.support.v4.media.session.b_2.b0(p));
            queue.post(insertEvent);
         }
      }
   }

   /**
    * Returns the cached references of this download; a non-empty result is enough for isComplete
    * to report the download complete.
    */
   public final ArrayList getByOwner(long downloadId) {
      synchronized(DbLock.lock) {
         return this.cache.findByLabel(downloadId);
      }
   }
}
