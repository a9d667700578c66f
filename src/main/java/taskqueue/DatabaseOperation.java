package taskqueue;

import android.database.sqlite.SQLiteDatabase;

/**
 * One write the database queue runs on its thread, against the open database.
 */
public interface DatabaseOperation {

    void execute(SQLiteDatabase db);
}
