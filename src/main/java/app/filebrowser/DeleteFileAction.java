/*
 * Runs the ConvertTask operation chosen by mode 0 on one file from a FileBrowserAdapter or on a
 * list of files from a FileListAdapter. When the run finishes, it updates whichever adapter
 * started it.
 */
package app.filebrowser;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.convert.ConvertTask;
import media.MediaFile;

public final class DeleteFileAction extends ConvertTask {
    /**
     * Records which constructor ran: 0 for the FileListAdapter list form, 1 for the single-file
     * FileBrowserAdapter form. onFinished casts owner according to this value.
     */
    public final int kind;
    public final RecyclerView.Adapter owner;

    public DeleteFileAction(FileBrowserAdapter handler, MediaFile file) {
        super(handler.activity, List.of(file), 0);
        this.kind = 1;
        this.owner = handler;
    }

    @Override
    public final void onFinished() {
        // A list owner drops every selection and then reloads its listing, while a browser owner
        // only calls refresh.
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

    public DeleteFileAction(FileListAdapter handler, ArrayList fileList) {
        super(handler.activity, fileList, 0);
        this.kind = 0;
        this.owner = handler;
    }
}
