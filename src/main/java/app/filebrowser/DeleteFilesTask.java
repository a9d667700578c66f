/*
 * Deletes a batch of MediaFile entries off the main thread and then updates the adapter that
 * queued them. doInBackground calls deleteAll, which deletes files that have a playlist before the
 * rest; each file goes through DownloadFileDeleter and then has its path removed from the media
 * store. onPostExecute passes the plain File list to ColorUtils.evictFromCache and removes the
 * files from the owner's exclusion set. For kind 0 that set is pendingFiles on a FileListAdapter;
 * for any other kind the owner must be a FileBrowserAdapter and the set is hiddenItems.
 */
package app.filebrowser;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsReporter;
import app.media5.MediaStoreHelper;
import app.multi.DownloadFileDeleter;

import media.MediaFile;

import utils.ColorUtils;

import java.io.File;
import java.util.ArrayList;

import valnonix.apps.vd.application.MyApplication;

public final class DeleteFilesTask extends AsyncTask {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final ArrayList files;

    public DeleteFilesTask(RecyclerView.Adapter owner, ArrayList list, int i) {
        this.kind = i;
        this.owner = owner;
        this.files = list;
    }

    /**
     * Each file is deleted before its absolute path is removed from the media store. An exception
     * in either step ends the loop, so later files in the list are not processed.
     */
    public static void deleteFiles(ArrayList files) {
        MediaStoreHelper bridge = MyApplication.getInstance().getAppComponent();
        for (Object obj : files) {
            MediaFile file = (MediaFile) obj;
            new DownloadFileDeleter(file.file).delete();
            File file2 = file.file;
            bridge.removeFromMediaStore(file2.getAbsolutePath());
        }
    }

    public final void deleteAll() {
        // Files with any playlist go first, and both groups keep their original relative order.
        ArrayList<MediaFile> files = this.files;
        ArrayList cachedFiles = new ArrayList(files.size());
        ArrayList otherFiles = new ArrayList(files.size());
        for (MediaFile file : files) {
            if (file.hasAnyPlaylist()) {
                cachedFiles.add(file);
            } else {
                otherFiles.add(file);
            }
        }
        deleteFiles(cachedFiles);
        deleteFiles(otherFiles);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // An exception is logged and returned as the result rather than rethrown; success returns
        // null.
        try {
            deleteAll();
            return null;
        } catch (Exception e) {
            AnalyticsReporter.logError(e);
            return e;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        ArrayList<MediaFile> files = this.files;
        switch (this.kind) {
            case 0:
                FileListAdapter fileListAdapter = (FileListAdapter) this.owner;
                com.bumptech.glide.f_2 f = fileListAdapter.imageLoader;
                // Both branches build the same File list, this one through
                // FileListAdapter.toFiles.
                ArrayList files2 = FileListAdapter.toFiles(files);
                ColorUtils.evictFromCache(f, files2);
                // Taking the files out of pendingFiles lets applyFileList list them again on its
                // next pass if they still exist.
                fileListAdapter.pendingFiles.removeAll(files);
                return;
            default:
                FileBrowserAdapter fileBrowserAdapter = (FileBrowserAdapter) this.owner;
                com.bumptech.glide.f_2 f2 = fileBrowserAdapter.imageLoader;
                ArrayList arrayList = new ArrayList(files.size());
                for (MediaFile file : files) {
                    arrayList.add(file.file);
                }
                ColorUtils.evictFromCache(f2, arrayList);
                fileBrowserAdapter.hiddenItems.removeAll(files);
                return;
        }
    }
}
