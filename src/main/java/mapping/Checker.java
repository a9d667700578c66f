package mapping;

import android.content.ContentValues;

import app.data.PartEntry;

/**
 * The download_parts row of one part, in the column order DownloadPartStore reads back: id,
 * partIndex, rangeStart, rangeEnd, downloaded, total, updateTime.
 */
public abstract class Checker {

    public static ContentValues toValues(PartEntry entry) {
        ContentValues values = new ContentValues(7);
        values.put("id", entry.downloadId);
        values.put("partIndex", entry.partIndex);
        values.put("rangeStart", entry.chunkStart);
        values.put("rangeEnd", entry.position);
        values.put("downloaded", entry.downloadedBytes);
        values.put("total", entry.rangeLength);
        values.put("updateTime", entry.updateTime);
        return values;
    }
}
