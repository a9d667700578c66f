package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.browser.model.HistoryEntry;
import taskqueue.DatabaseOperation;

/**
 * Writes a history entry ("history" table: date = the day number, url, name = the title,
 * dateTime = the last visit). kind 1 is a new visit, the only kind the browser writes.
 */
public final class HistoryInsert implements DatabaseOperation {

    public final HistoryEntry entry;
    public final int kind;

    public HistoryInsert(HistoryEntry entry, int kind) {
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        ContentValues values = new ContentValues(4);
        values.put("date", entry.id);
        values.put("url", entry.url);
        values.put("name", entry.title);
        values.put("dateTime", entry.lastVisited);
        db.insert("history", null, values);
    }
}
