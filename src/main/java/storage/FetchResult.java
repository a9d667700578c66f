package storage;

import android.content.ContentValues;

import queries.UpdateQuery;

/**
 * Writes a download's new path together with was_path_created to its row in the download table.
 * tag names the write in the queue's log.
 */
public final class FetchResult extends UpdateQuery {

    public FetchResult(String tag, String table, long id, ContentValues values) {
        super(tag, table, id, values);
    }
}
