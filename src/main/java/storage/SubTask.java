package storage;

import android.content.ContentValues;

import app.browser.model.BrowserEntry;
import app.util.ContextUtils;
import queries.UpdateQuery;

/**
 * Writes changed columns of one row: given values of a row by id, or a bookmark's whole row
 * (name, url, icon file, order) by its id.
 */
public final class SubTask extends UpdateQuery {

    public SubTask(String tag, String table, long id, ContentValues values) {
        super(tag, table, id, values);
    }

    public SubTask(BrowserEntry bookmark) {
        super("bookmark", "bookmark", bookmark.id, ContextUtils.toContentValues(bookmark));
    }
}
