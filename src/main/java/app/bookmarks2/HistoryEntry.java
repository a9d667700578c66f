/*
 * Marks a FavoriteEntry read from the history section of a backup.
 */
package app.bookmarks2;

import android.graphics.Bitmap;

public final class HistoryEntry extends FavoriteEntry {
    public HistoryEntry(String name, String url, Bitmap bitmap, int index) {
        super(name, url, bitmap, index);
    }
}
