package queries;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import taskqueue.DatabaseOperation;

/**
 * Adds one row to a table. A row the table rejects (a duplicate key) is left out without error.
 */
public final class InsertQuery implements DatabaseOperation {

    public final String table;
    public final ContentValues values;

    public InsertQuery(String table, ContentValues values) {
        this.table = table;
        this.values = values;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        db.insert(table, null, values);
    }
}
