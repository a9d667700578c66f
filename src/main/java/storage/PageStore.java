package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;

import app.browser.model.PageItem;
import database.DatabaseHelper;
import locks.DbLock;
import stores.AddedChange;
import stores.ChangeSet;
import taskqueue.TaskQueue;
import thumbnails.ImageCache;

/**
 * The browser tabs kept across restarts ("tab" table): each tab's id, title, address, whether it
 * was the current tab and whether its page had loaded; the preview pictures are files of
 * ImageCache. pages holds them by tab id and changes only under DbLock.LOCK; each change is
 * queued on writer, which writes it in the background.
 */
public final class PageStore {

    /** The order tabs are restored in: the order they were opened (ids only grow). */
    public static final Comparator<PageItem> ORDER = new Comparator<PageItem>() {
        @Override
        public int compare(PageItem a, PageItem b) {
            return Integer.compare(a.id, b.id);
        }
    };

    public final HashMap<Integer, PageItem> pages = new HashMap<>();
    public final TaskQueue writer;

    /** Loads the stored tabs. Their pictures are read later, by the tabs that show them. */
    public PageStore() {
        this.writer = TaskQueue.getInstance();
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        try (Cursor cursor = db.query("tab", new String[]{"id", "title", "url", "current", "ready"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                PageItem item = new PageItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3) != 0, cursor.getInt(4) != 0, null, 0);
                pages.put(item.id, item);
            }
        }
    }

    /** Stores the tab (replacing an older state of the same id) and queues its write. */
    public void add(PageItem item) {
        ChangeSet changes = new ChangeSet();
        synchronized (DbLock.LOCK) {
            PageItem copy = item.copy();
            pages.put(copy.id, copy);
            changes.add(new AddedChange(copy));
            save(changes);
        }
    }

    /** Queues the writes of changes already made to pages (nothing for an empty set). */
    public void save(ChangeSet changes) {
        if (changes.hasChanges()) {
            writer.post(changes);
        }
    }

    /** Forgets every stored tab, its row and its pictures. */
    public void clear() {
        synchronized (DbLock.LOCK) {
            pages.clear();
            writer.post(db -> {
                db.delete("tab", null, null);
                File[] files = ImageCache.thumbnailFile(0, 1).getParentFile().listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            });
        }
    }
}
