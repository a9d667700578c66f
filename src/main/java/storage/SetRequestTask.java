package storage;

import android.content.ContentValues;

import queries.UpdateQuery;

/**
 * Writes a download's new request to its row in the download table (values holds the "request"
 * column). tag names the write in the queue's log.
 */
public final class SetRequestTask extends UpdateQuery {

    public SetRequestTask(String tag, String table, long id, ContentValues values) {
        super(tag, table, id, values);
    }
}
