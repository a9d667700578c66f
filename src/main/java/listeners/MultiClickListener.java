package listeners;

import android.view.View;

import app.bookmarks.BookmarkAdapter;
import app.core2.MultiTypeHelper;

/**
 * The undo button of the bookmark panel's "deleted" bar (kind 10, the only kind): the bookmarks
 * deleted since the bar appeared show again; nothing was removed from the store yet.
 */
public final class MultiClickListener implements View.OnClickListener {

    public final MultiTypeHelper undoHelper;
    public final int kind;

    public MultiClickListener(MultiTypeHelper undoHelper, int kind) {
        this.undoHelper = undoHelper;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        BookmarkAdapter adapter = (BookmarkAdapter) undoHelper.second;
        adapter.removedItems.clear();
        adapter.visibleItems = adapter.getVisibleItems();
        adapter.notifyDataSetChanged();
    }
}
