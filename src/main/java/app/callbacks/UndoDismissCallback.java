package app.callbacks;

import android.os.AsyncTask;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import app.core2.MultiTypeHelper;
import app.core2.PendingRequestQueue;
import app.filebrowser.DeleteFilesTask;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;

/**
 * Told when a file list's undo bar goes away. Unless it went because undo was tapped, the files
 * the list only hides until then are deleted for good (DeleteFilesTask), which also removes them
 * from the media store and the thumbnail cache and lets the list forget them.
 * Kind 2: the helper of a FileViewContainer list (its second slot is the FileListAdapter);
 * kind 3: the undo queue of a FileListFragment list (its adapter is the FileBrowserAdapter).
 */
public final class UndoDismissCallback extends Snackbar.Callback {

    public final Object owner;
    public final int kind;

    public UndoDismissCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDismissed(Snackbar bar, int event) {
        if (event == DISMISS_EVENT_ACTION) {
            return;
        }
        switch (kind) {
            case 2: {
                FileListAdapter adapter = (FileListAdapter) ((MultiTypeHelper) owner).second;
                if (!adapter.pendingFiles.isEmpty()) {
                    new DeleteFilesTask(adapter, new ArrayList(adapter.pendingFiles), 0)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                return;
            }
            default: {
                FileBrowserAdapter adapter = (FileBrowserAdapter) ((PendingRequestQueue) owner).adapter;
                if (!adapter.hiddenItems.isEmpty()) {
                    new DeleteFilesTask(adapter, new ArrayList(adapter.hiddenItems), 1)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }
}
