package queries;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import taskqueue.DatabaseOperation;

/**
 * Changes columns of existing rows: by default the row of one id ("id = ?"), or the rows a where
 * clause selects, its arguments given as numbers. tag names the write in the queue's log.
 */
public class UpdateQuery implements DatabaseOperation {
    public final String tag;
    public final String table;
    public final String whereClause;
    public final String[] whereArgs;
    public final ContentValues values;

    public UpdateQuery(String tag, String table, long id, ContentValues values) {
        this(tag, table, "id = ?", new long[]{id}, values);
    }

    public UpdateQuery(String tag, String table, String whereClause, long[] whereArgs, ContentValues values) {
        this.tag = tag;
        this.table = table;
        this.whereClause = whereClause;
        this.whereArgs = new String[whereArgs.length];
        for (int i = 0; i < whereArgs.length; i++) {
            this.whereArgs[i] = String.valueOf(whereArgs[i]);
        }
        this.values = values;
    }

    /** Rows a where clause selects by text arguments (the browser history: "date=? AND url=?"). */
    public UpdateQuery(String tag, String table, String whereClause, String[] whereArgs, ContentValues values) {
        this.tag = tag;
        this.table = table;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
        this.values = values;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        db.update(table, values, whereClause, whereArgs);
    }

    @Override
    public String toString() {
        return tag + ": update " + table + " " + values;
    }
}
