package storage;

import android.database.sqlite.SQLiteDatabase;

import taskqueue.DatabaseOperation;

/**
 * Removes a deleted download's row from the download table; the download store drops it from its
 * map at once and queues this write. Its part rows go through DownloadPartStore.
 */
public final class SubResourceTask implements DatabaseOperation {

    /** The download's id (the table's "id" column). */
    public long id;

    @Override
    public void execute(SQLiteDatabase db) {
        db.delete("download", "id = ?", new String[]{String.valueOf(id)});
    }
}
