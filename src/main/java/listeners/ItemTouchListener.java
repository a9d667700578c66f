package listeners;

import android.view.MotionEvent;
import android.view.View;

import app.bookmarks.BookmarkAdapter;
import app.bookmarks.BookmarkPanel;
import app.bookmarks.BookmarkViewHolder;

/**
 * Touch listener of a bookmark row in reorder mode (kind 1, the only kind): touching the row picks
 * it up, so it can be dragged to its new place at once, without a long press.
 */
public final class ItemTouchListener implements View.OnTouchListener {

    public final BookmarkAdapter adapter;
    public final BookmarkViewHolder holder;
    public final int kind;

    public ItemTouchListener(BookmarkAdapter adapter, BookmarkViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ((BookmarkPanel) adapter.panelHolder.payload).itemTouchHelper.startDrag(holder);
        }
        // Not consumed: the drag helper takes the gesture from here.
        return false;
    }
}
