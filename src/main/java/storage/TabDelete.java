/*
 * Removes a closed tab's row from the tab table and both of its preview files, one for each
 * orientation variant.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

import taskqueue.DatabaseOperation;
import thumbnails.ImageCache;

/**
 * Removes a closed tab's stored row and its preview pictures.
 */
public final class TabDelete implements DatabaseOperation {

    public int tabId;

    @Override
    public void execute(SQLiteDatabase db) {
        db.delete("tab", "id = ?", new String[]{Integer.toString(tabId)});
        // AddedChange holds this same lock while it writes pictures, so a picture write and these
        // deletions cannot interleave.
        synchronized (tabs.TabScreenshotStore.LOCK) {
            ImageCache.thumbnailFile(tabId, 1).delete();
            ImageCache.thumbnailFile(tabId, 2).delete();
        }
    }
}
