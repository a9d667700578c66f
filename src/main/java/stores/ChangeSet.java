package stores;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import taskqueue.DatabaseOperation;

/**
 * Changes made to a store's copy together, written together: in one transaction, in the order
 * they were added.
 */
public final class ChangeSet implements DatabaseOperation {

    public final ArrayList<DatabaseOperation> changes = new ArrayList<>();

    public void add(DatabaseOperation change) {
        changes.add(change);
    }

    public boolean hasChanges() {
        return !changes.isEmpty();
    }

    @Override
    public void execute(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (DatabaseOperation change : changes) {
                change.execute(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
