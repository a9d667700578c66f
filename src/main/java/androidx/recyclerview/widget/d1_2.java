/*
 * Keeps an owner's empty-state view in step with its RecyclerView adapter. Each of the six
 * AdapterDataObserver callbacks ignores its positions and counts and calls update, which casts
 * owner by kind and has it refresh. Kind 3 is handled inline from the downloads fragment's fields;
 * the other kinds delegate to the owner's own method.
 */
package androidx.recyclerview.widget;

import android.view.View;


import app.bookmarks.BookmarkPanel;
import app.files.DownloadsFragment;
import app.files.FileListFragment;
import app.files.FileViewContainer;
import filepicker.FilePickerDialog;
import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForFiltersActivity;
import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForWhiteListActivity;
import valnonix.apps.vd.viewcontainer.internal.webbrowser.activity.BrowserHistoryActivity;

/**
 * The app's adapter observers: whatever changes in the observed list, the screen that owns it
 * (chosen by kind) shows either the list or its empty message. Kinds: 1 history, 2 bookmark
 * panel, 3 downloads, 4 file view, 5 file list, 6 ad-block filters, 7 ad-block whitelist, 8 file
 * picker.
 */
public final class d1_2 extends RecyclerView.AdapterDataObserver {

    /**
     * Must be of the type that kind names; a mismatched pair throws ClassCastException on the
     * first adapter change.
     */
    public final Object owner;
    public final int kind;

    public d1_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    private void update() {
        // Any kind outside 1 to 7, including 0, reaches the default branch and is cast to
        // FilePickerDialog.
        switch (kind) {
            case 1:
                ((BrowserHistoryActivity) owner).updateEmptyState();
                break;
            case 2:
                ((BookmarkPanel) owner).updateVisibility();
                break;
            case 3: {
                DownloadsFragment fragment = (DownloadsFragment) owner;
                // Reads the adapter's items at call time: with 0 items the list is hidden and the
                // empty view shown, with one or more the reverse.
                boolean empty = fragment.adapter.items.isEmpty();
                fragment.downloadList.setVisibility(empty ? View.GONE : View.VISIBLE);
                fragment.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                break;
            }
            case 4:
                ((FileViewContainer) owner).updateEmptyState();
                break;
            case 5:
                ((FileListFragment) owner).updateEmptyViews();
                break;
            case 6:
                ((AdBlockSettingsForFiltersActivity) owner).updateEmptyState();
                break;
            case 7:
                ((AdBlockSettingsForWhiteListActivity) owner).updateEmptyState();
                break;
            default:
                ((FilePickerDialog) owner).updateEmptyState();
                break;
        }
    }

    /**
     * The range callbacks below do the same work, since only whether the list is empty matters
     * here.
     */
    @Override
    public void onChanged() {
        update();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        update();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        update();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        update();
    }
}
