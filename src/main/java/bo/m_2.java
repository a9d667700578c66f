package bo;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.bookmarks.BookmarkAdapter;
import app.browser.model.BrowserEntry;
import app.browser.model.ShortcutEntry;
import app.shortcuts.ShortcutsAdapter;
import locks.DbLock;
import storage.AdblockEngine;
import storage.BookmarkDbOperation;
import storage.BookmarkStore;

/**
 * Drag handling of the app's lists; kind 1 reorders the bookmark panel. Rows move up and down
 * only while the bookmark adapter is in reorder mode (mode 2); the drag is started by the rows'
 * touch listener, not by a long press. Each move swaps the two bookmarks' order values in the
 * list, the store's cache and the database. Kind 0 reorders the start page's shortcut tiles while
 * their adapter is in edit mode (mode 2): a long press picks a tile up, it moves in every direction
 * of the grid, and each move swaps the two shortcuts' positions in the shortcut store.
 */
public final class m_2 extends ItemTouchHelper.Callback {

    public final int kind;

    public m_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (kind == 0) {
            ShortcutsAdapter shortcuts = (ShortcutsAdapter) recyclerView.getAdapter();
            if (shortcuts == null || shortcuts.mode != 2) {
                return 0;
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        BookmarkAdapter adapter = (BookmarkAdapter) recyclerView.getAdapter();
        if (adapter == null || adapter.mode != 2) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return kind == 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (kind == 0) {
            return moveShortcut(recyclerView, source, target);
        }
        BookmarkAdapter adapter = (BookmarkAdapter) recyclerView.getAdapter();
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (adapter == null || from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        ArrayList items = adapter.visibleItems;
        BrowserEntry moved = (BrowserEntry) items.get(from);
        BrowserEntry other = (BrowserEntry) items.get(to);
        int order = moved.flags;
        moved.flags = other.flags;
        other.flags = order;
        items.set(from, other);
        items.set(to, moved);
        saveOrder(moved);
        saveOrder(other);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    private static boolean moveShortcut(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        ShortcutsAdapter adapter = (ShortcutsAdapter) recyclerView.getAdapter();
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (adapter == null || from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        ArrayList items = adapter.items;
        ShortcutEntry moved = (ShortcutEntry) items.get(from);
        ShortcutEntry other = (ShortcutEntry) items.get(to);
        int position = moved.position;
        moved.position = other.position;
        other.position = position;
        items.set(from, other);
        items.set(to, moved);
        adapter.notifyItemMoved(from, to);
        AdblockEngine.getShortcutStore().savePosition(moved);
        AdblockEngine.getShortcutStore().savePosition(other);
        return true;
    }

    private static void saveOrder(BrowserEntry entry) {
        BookmarkStore store = AdblockEngine.getBookmarkStore();
        synchronized (DbLock.bookmarkLock) {
            if (store.cache.containsEntry(entry)) {
                ((HashMap) store.cache.entries).put(entry.id, entry.copy());
                store.dbExecutor.post(new BookmarkDbOperation(entry.copy(), 2));
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is never enabled by getMovementFlags.
    }
}
