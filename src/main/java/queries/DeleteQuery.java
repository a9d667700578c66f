package queries;

import android.database.sqlite.SQLiteDatabase;

import taskqueue.DatabaseOperation;

/**
 * Removes every row of a download from one of its tables; the rows name their download in the
 * "id" column.
 */
public final class DeleteQuery implements DatabaseOperation {

    public final String table;
    public final long downloadId;

    public DeleteQuery(String table, long downloadId) {
        this.table = table;
        this.downloadId = downloadId;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        db.delete(table, "id = ?", new String[]{String.valueOf(downloadId)});
    }
}
