package listeners;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.bookmarks.BookmarkAdapter;
import app.browser.model.BrowserEntry;
import app.core2.MultiTypeHelper;
import storage.AdblockEngine;
import storage.BookmarkStore;

/**
 * Watches the bookmark panel's "deleted" bar (kind 1, the only kind): when it goes away other than
 * through its undo button, the bookmarks deleted meanwhile are removed from the store for good.
 */
public final class SnackbarCallbacks extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public final MultiTypeHelper undoHelper;
    public final int kind;

    public SnackbarCallbacks(MultiTypeHelper undoHelper, int kind) {
        this.undoHelper = undoHelper;
        this.kind = kind;
    }

    @Override
    public void onDismissed(Snackbar bar, int event) {
        if (event == DISMISS_EVENT_ACTION) {
            return;
        }
        BookmarkAdapter adapter = (BookmarkAdapter) undoHelper.second;
        ArrayList removed = new ArrayList(adapter.removedItems);
        adapter.removedItems.clear();
        BookmarkStore store = AdblockEngine.getBookmarkStore();
        // The store tells its listeners, and the panel's list reloads without these entries.
        for (Object entry : removed) {
            store.removeBookmark((BrowserEntry) entry);
        }
    }
}
