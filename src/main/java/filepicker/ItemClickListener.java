/*
 * Handles taps on picker rows: action 0 serves file rows, any other action the go-up row. A
 * directory tap opens a new list through the dialog, and a file tap toggles the shared selection.
 * Go-up pops the top list, or, when a single list is below the root, replaces it with the parent
 * directory.
 */
package filepicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core3.ResourceDispatcher;

import app.mime.MimeTypes;

import java.io.File;

public final class ItemClickListener implements View.OnClickListener {

    public final FileListAdapter adapter;
    public final int action;// 0 = file item, otherwise go up

    public ItemClickListener(FileListAdapter adapter, int action) {
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                // The tag is the File stored when the row was bound.
                File file = (File) v.getTag();
                if (file.isDirectory()) {
                    ResourceDispatcher callback = adapter.navigationCallback;
                    String path = file.getAbsolutePath();
                    FilePickerDialog dialog = (FilePickerDialog) callback.target;
                    dialog.openDirectory(path);
                } else {
                    FileListAdapter adapter = this.adapter;
                    File already = adapter.selectedFile;
                    // Tapping the selected file again clears the selection; relisting and
                    // refreshing redraws the check icons.
                    adapter.selectedFile = already != null && file.equals(already) ? null : file;
                    adapter.entries = adapter.listFiles();
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                FilePickerDialog dialog = (FilePickerDialog) this.adapter.navigationCallback.target;
                // A single list at the root has nothing above it, so the tap does nothing.
                if (dialog.listStack.size() < 2) {
                    String currentDir = dialog.getCurrentAdapter().currentDirectory;
                    String rootDir = MimeTypes.ROOT;
                    if (currentDir.equals(rootDir))
                        return; // Already at root
                }

                // Popping reveals the list opened before this one, shown again in its earlier
                // state.
                if (dialog.listStack.size() >= 2) {
                    // Remove top list and show previous one
                    if (dialog.listStack.size() > 0) {
                        RecyclerView top = dialog.getCurrentList();
                        dialog.listStack.remove(top);
                        dialog.listContainer.removeView(top);
                    }
                    if (dialog.listStack.size() > 0) {
                        dialog.getCurrentList().setVisibility(View.VISIBLE);
                        dialog.updateEmptyState();
                    }
                } else {
                    // If stack has only one list but current dir is not root, navigate to parent
                    String currentDir = dialog.getCurrentAdapter().currentDirectory;
                    String rootDir = MimeTypes.ROOT;
                    if (!currentDir.equals(rootDir)) {
                        // With one list left, the parent was never listed, so the stack is reset
                        // and the parent opened as its only list.
                        String parentDir = MimeTypes.getParentPath(dialog.getCurrentAdapter().currentDirectory);
                        dialog.listStack.clear();
                        dialog.listContainer.removeAllViews();
                        dialog.openDirectory(parentDir);
                    }
                }
                break;
            }
        }
    }
}
