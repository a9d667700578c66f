package storage;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import taskqueue.DatabaseOperation;

/**
 * Several writes the queue runs as one: in a single transaction, in the order they were added, so
 * either all the segment rows of a download are stored or none.
 */
public final class FileBatch implements DatabaseOperation {

    public final ArrayList<DatabaseOperation> operations = new ArrayList<>();

    public void add(DatabaseOperation operation) {
        operations.add(operation);
    }

    public boolean isNotEmpty() {
        return !operations.isEmpty();
    }

    @Override
    public void execute(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (DatabaseOperation operation : operations) {
                operation.execute(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
