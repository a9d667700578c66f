/*
 * Builds UPDATE queries, either for one download_files row taken from a segment or, through the
 * pass-through constructor, for any table, id and values.
 */
package storage;

import android.content.ContentValues;

import app.data.SegmentKey;
import queries.UpdateQuery;

public final class DownloadFileUpdate extends UpdateQuery {
   public DownloadFileUpdate(SegmentKey updated) {
      // Rows match on start as id and end as fileId; only size, from length, and resumeAllowed,
      // from complete, are rewritten.
      super("v", "download_files", "id=? AND fileId=?", new long[]{updated.start, updated.end}, segmentToContentValues(updated));
   }

   public DownloadFileUpdate(String id, String key, long has, ContentValues key_) {
      super(id, key, has, key_);
   }

   private static ContentValues segmentToContentValues(SegmentKey sh) {
      ContentValues contentValues = new ContentValues(2);
      contentValues.put("size", sh.length);
      contentValues.put("resumeAllowed", sh.complete);
      return contentValues;
   }
}
