package stores;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.analytics.AnalyticsReporter;
import app.browser.model.PageItem;
import taskqueue.DatabaseOperation;
import thumbnails.ImageCache;

/**
 * A saved tab that was added or changed: writes its row (replacing the older one) and, when it
 * carries a preview picture, the picture of its orientation (badgeCount), removing the other
 * orientation's older one.
 */
public final class AddedChange implements DatabaseOperation {

    public final PageItem item;

    public AddedChange(PageItem item) {
        this.item = item;
    }

    @Override
    public void execute(SQLiteDatabase db) {
        ContentValues values = new ContentValues(5);
        values.put("id", item.id);
        values.put("title", item.label);
        values.put("url", item.url);
        values.put("current", item.pinned ? 1 : 0);
        values.put("ready", item.visible ? 1 : 0);
        db.insertWithOnConflict("tab", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        Bitmap icon = item.icon;
        if (icon == null || (item.badgeCount != 1 && item.badgeCount != 2)) {
            return;
        }
        synchronized (tabs.TabScreenshotStore.LOCK) {
            File file = ImageCache.thumbnailFile(item.id, item.badgeCount);
            try (FileOutputStream out = new FileOutputStream(file)) {
                icon.compress(ImageCache.compressFormat, ImageCache.QUALITY, out);
            } catch (IOException e) {
                AnalyticsReporter.logError(e);
                file.delete();
                return;
            }
            // The reader prefers variant 1, so a picture of the other orientation must not remain.
            ImageCache.thumbnailFile(item.id, item.badgeCount == 1 ? 2 : 1).delete();
        }
    }
}
