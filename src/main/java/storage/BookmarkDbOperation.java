/*
 * Performs one bookmark write on a database handed in by the task queue, choosing the work by
 * operation code. Code 0 deletes the row by id and its thumbnail; code 1 inserts the row and saves
 * its thumbnail; any other code, such as the 2 the no-argument constructor sets, saves the
 * thumbnail and then runs SubTask with the bookmark.
 */
package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import app.browser.model.BrowserEntry;
import app.util.ContextUtils;
import app.util3.CommonUtils;
import taskqueue.DatabaseOperation;
import thumbnails.ThumbnailStore;

public final class BookmarkDbOperation implements DatabaseOperation {
    public final int operation;
    /**
     * Assigned after construction when the no-argument constructor is used, as
     * BookmarkStore.updateThumbnail does; execute needs it non-null.
     */
    public BrowserEntry bookmark;

    public BookmarkDbOperation() {
        this.operation = 2;
    }

    public BookmarkDbOperation(BrowserEntry bookmark, int operation) {
        this.operation = operation;
        this.bookmark = bookmark;
    }

    @Override
    public final void execute(SQLiteDatabase db) {
        long rowId;
        switch (this.operation) {
            case 0:
                String[] args = new String[1];
                BrowserEntry bookmark = this.bookmark;
                args[0] = Long.toString(bookmark.id);
                db.delete("bookmark", "id=?", args);
                String tag = bookmark.tag;
                // Thumbnails are keyed by the bookmark's tag, so a bookmark with an empty tag has
                // none to delete.
                if (CommonUtils.isNotEmpty(tag)) {
                    Object instance = ThumbnailStore.instance;
                    ThumbnailStore.deleteThumbnail(tag);
                    return;
                }
                return;
            case 1:
                BrowserEntry bookmark2 = this.bookmark;
                ContentValues bookmarkContentValues = ContextUtils.toContentValues(bookmark2);
                rowId = db.insert("bookmark", null, bookmarkContentValues);
                // SQLiteDatabase.insert returns -1 on failure, and then no thumbnail is written
                // for a row that doesn't exist.
                if (rowId != -1) {
                    String thumbnailName = bookmark2.tag;
                    if (CommonUtils.isNotEmpty(thumbnailName)) {
                        Object instance = ThumbnailStore.instance;
                        Bitmap bitmap = bookmark2.icon;
                        ThumbnailStore.saveThumbnail(thumbnailName, bitmap);
                        return;
                    }
                    return;
                }
                return;
            default:
                BrowserEntry bookmark3 = this.bookmark;
                String name = bookmark3.tag;
                if (CommonUtils.isNotEmpty(name)) {
                    Object instance = ThumbnailStore.instance;
                    Bitmap bitmap = bookmark3.icon;
                    ThumbnailStore.saveThumbnail(name, bitmap);
                }
                new SubTask(bookmark3).execute(db);
                return;
        }
    }
}
