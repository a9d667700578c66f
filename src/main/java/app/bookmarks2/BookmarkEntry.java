/*
 * Marks a FavoriteEntry read from the bookmark section of a backup, sharing its record format.
 */
package app.bookmarks2;

import android.graphics.Bitmap;

public final class BookmarkEntry extends FavoriteEntry {
    public BookmarkEntry(String name, String url, Bitmap bitmap, int index) {
        super(name, url, bitmap, index);
    }
}
