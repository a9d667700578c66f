package storage;

import android.database.sqlite.SQLiteDatabase;

import app.browser.model.ShortcutEntry;
import app.util3.CommonUtils;
import taskqueue.DatabaseOperation;
import thumbnails.ThumbnailStore;

/**
 * One write of a start-page shortcut: operation 0 deletes the row with its url and its icon file,
 * operation 1 inserts the row (name, url, iconFileName, orderNumber) and saves its icon under the
 * icon file name when it has one.
 */
public final class ShortcutDbOperation implements DatabaseOperation {
    public final int operation;
    public final ShortcutEntry shortcut;

    public ShortcutDbOperation(ShortcutEntry shortcut, int operation) {
        this.shortcut = shortcut;
        this.operation = operation;
    }

    @Override
    public final void execute(SQLiteDatabase db) {
        String iconName = shortcut.key;
        if (operation == 0) {
            db.delete("shortcut", "url=?", new String[]{shortcut.url});
            if (CommonUtils.isNotEmpty(iconName)) {
                ThumbnailStore.deleteThumbnail(iconName);
            }
            return;
        }
        long rowId = db.insert("shortcut", null, CommonUtils.toContentValues(shortcut));
        // insert returns -1 on failure, and then no icon is saved.
        if (rowId != -1 && CommonUtils.isNotEmpty(iconName) && shortcut.icon != null) {
            ThumbnailStore.saveThumbnail(iconName, shortcut.icon);
        }
    }
}
