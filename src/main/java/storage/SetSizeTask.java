package storage;

import android.content.ContentValues;

import queries.UpdateQuery;

/**
 * Writes a download's new size to its row in the download table (values holds the "size"
 * column). tag names the write in the queue's log.
 */
public final class SetSizeTask extends UpdateQuery {

    public SetSizeTask(String tag, String table, long id, ContentValues values) {
        super(tag, table, id, values);
    }
}
