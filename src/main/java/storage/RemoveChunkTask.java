package storage;

import android.database.sqlite.SQLiteDatabase;

import app.data.PartEntry;
import taskqueue.DatabaseOperation;

/**
 * Deletes the row of one download part from download_parts: the row of its download ("id") with
 * its part index ("partIndex").
 */
public final class RemoveChunkTask implements DatabaseOperation {
    public final PartEntry part;

    public RemoveChunkTask(PartEntry part) {
        this.part = part;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        db.delete("download_parts", "id = ? AND partIndex = ?", new String[]{String.valueOf(part.downloadId), String.valueOf(part.partIndex)});
    }
}
