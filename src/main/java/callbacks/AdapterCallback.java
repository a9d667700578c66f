package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

import app.continuation.PendingContinuation;
import app.datasource.ItemProvider;
import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;

/**
 * Small callback whose role is chosen by kind:
 * <ul>
 * <li>0: the callback a start-page shortcuts adapter keeps; adapter is that adapter.</li>
 * <li>2: the main menu's state; controller is the MainMenuController.</li>
 * <li>4: the items of a file list; adapter is the FileListAdapter whose visible files it lists.</li>
 * <li>5: the search of a file list; adapter is the list adapter the search filters.</li>
 * <li>7: the items of a file browser list; adapter is the FileBrowserAdapter whose filtered files it lists.</li>
 * <li>8: resumes a suspended caller (adapter, a PendingContinuation) when a Task completes.</li>
 * <li>-1 (no-arg): the download thread's status reporter; intentFactory sends its intents.</li>
 * </ul>
 */
public final class AdapterCallback implements ItemProvider, OnCompleteListener {

    public final int kind;

    /** The adapter (kinds 0, 4, 5) or the continuation (kind 8) this callback serves. */
    public Object adapter;

    /** The main menu controller (kind 2). */
    public Object controller;

    /** The factory the status reporter sends its intents through (no-arg kind). */
    public Object intentFactory;

    public AdapterCallback() {
        this.kind = -1;
    }

    public AdapterCallback(Object adapter) {
        this.kind = 0;
        this.adapter = adapter;
    }

    public AdapterCallback(Object target, int kind) {
        this.kind = kind;
        if (kind == 2) {
            this.controller = target;
        } else {
            this.adapter = target;
        }
    }

    /** Kind 4: the visible file at position; kind 7: the file browser's filtered file. */
    @Override
    public Object getItem(int position) {
        if (this.kind == 7) {
            return ((FileBrowserAdapter) this.adapter).filteredItems.get(position);
        }
        return ((FileListAdapter) this.adapter).visibleFiles.get(position);
    }

    /** Kind 4: how many files are visible; kind 7: how many the file browser's filter keeps. */
    @Override
    public int getCount() {
        if (this.kind == 7) {
            return ((FileBrowserAdapter) this.adapter).filteredItems.size();
        }
        return ((FileListAdapter) this.adapter).visibleFiles.size();
    }

    /**
     * Kind 8: a failed task resumes the caller with its exception, a cancelled one with a
     * CancellationException, a successful one with its result.
     */
    @Override
    public void onComplete(Task task) {
        PendingContinuation continuation = (PendingContinuation) this.adapter;
        Exception exception = task.getException();
        if (exception != null) {
            continuation.resumeWithException(exception);
        } else if (task.isCanceled()) {
            continuation.cancel(new CancellationException("Task " + task + " was cancelled normally."));
        } else {
            continuation.resume(task.getResult());
        }
    }
}
