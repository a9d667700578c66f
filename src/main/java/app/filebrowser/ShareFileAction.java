/*
 * Runs the ConvertTask operation chosen by mode 1 on one file from a FileBrowserAdapter or on a
 * list from a FileListAdapter. As each file becomes ready, its image cache entry is copied from
 * the source File to the target. When the run finishes, the owning adapter is reset as in
 * DeleteFileAction.
 */
package app.filebrowser;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.convert.ConvertTask;
import media.MediaFile;
import utils.ColorUtils;

public final class ShareFileAction extends ConvertTask {
    /**
     * 0 for the FileListAdapter list constructor and 1 for the single-file FileBrowserAdapter one;
     * both callbacks cast owner by it.
     */
    public final int kind;
    public final RecyclerView.Adapter owner;

    public ShareFileAction(FileBrowserAdapter handler, MediaFile file) {
        super(handler.activity, List.of(file), 1);
        this.kind = 1;
        this.owner = handler;
    }

    @Override
    public final void onFileReady(MediaFile file, File target) {
        switch (this.kind) {
            case 0:
                ColorUtils.copyCacheEntry(((FileListAdapter) this.owner).imageLoader, file.file, target);
                break;
            default:
                ColorUtils.copyCacheEntry(((FileBrowserAdapter) this.owner).imageLoader, file.file, target);
                break;
        }
    }

    @Override
    public final void onFinished() {
        // A list owner loses its selection and reloads; a browser owner refreshes.
        switch (this.kind) {
            case 0:
                FileListAdapter fileListAdapter = (FileListAdapter) this.owner;
                fileListAdapter.selectedFiles.clear();
                fileListAdapter.reload();
                break;
            default:
                ((FileBrowserAdapter) this.owner).refresh();
                break;
        }
    }

    public ShareFileAction(FileListAdapter handler, ArrayList fileList) {
        super(handler.activity, fileList, 1);
        this.kind = 0;
        this.owner = handler;
    }
}
