package app.callbacks;

import android.view.View;

import app.core2.MultiTypeHelper;
import app.core2.PendingRequestQueue;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;

/**
 * The undo button of a file list's "deleted" bar: the files the list only hides until the bar goes
 * away are shown again and nothing is deleted (UndoDismissCallback skips the delete after an
 * action). Kind 15: the helper of a FileViewContainer list (its second slot is the
 * FileListAdapter); kind 16: the undo queue of a FileListFragment list (its adapter is the
 * FileBrowserAdapter).
 */
public final class UndoClickListener implements View.OnClickListener {

    public final Object owner;
    public final int kind;

    public UndoClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 15: {
                FileListAdapter adapter = (FileListAdapter) ((MultiTypeHelper) owner).second;
                adapter.pendingFiles.clear();
                adapter.reload();
                return;
            }
            default: {
                FileBrowserAdapter adapter = (FileBrowserAdapter) ((PendingRequestQueue) owner).adapter;
                adapter.hiddenItems.clear();
                adapter.refresh();
            }
        }
    }
}
