package fileui;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;

/**
 * Lists a file list's folder off the main thread (API 30+), then hands the files to the list on
 * the main thread. The list is held weakly: a list gone by then is neither listed nor updated.
 * Kind 1: a FileListAdapter (applyFileList); kind 2: a FileBrowserAdapter (updateItems).
 */
public final class LoadFilesTask extends AsyncTask<Void, Void, List> {

    public final int kind;
    public WeakReference adapterRef;

    public LoadFilesTask(int kind) {
        this.kind = kind;
    }

    @Override
    protected List doInBackground(Void... voids) {
        Object adapter = adapterRef.get();
        if (adapter == null) {
            return null;
        }
        return kind == 1 ? ((FileListAdapter) adapter).loadFiles() : ((FileBrowserAdapter) adapter).loadFiles();
    }

    @Override
    protected void onPostExecute(List files) {
        Object adapter = adapterRef.get();
        if (adapter == null || files == null) {
            return;
        }
        if (kind == 1) {
            ((FileListAdapter) adapter).applyFileList(files);
        } else {
            ((FileBrowserAdapter) adapter).updateItems(files);
        }
    }
}
