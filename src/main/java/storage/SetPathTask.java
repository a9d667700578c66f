package storage;

import android.content.ContentValues;

import queries.UpdateQuery;

/**
 * Writes a download's new path to its row in the download table (values holds the "path"
 * column). tag names the write in the queue's log.
 */
public final class SetPathTask extends UpdateQuery {

    public SetPathTask(String tag, String table, long id, ContentValues values) {
        super(tag, table, id, values);
    }
}
