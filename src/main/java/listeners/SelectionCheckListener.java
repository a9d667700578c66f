package listeners;

import android.widget.CompoundButton;

import app.filebrowser.FileBrowserAdapter;
import app.filebrowser.FileListAdapter;

/**
 * Keeps a file list's selection in step with the row check boxes: a checked box adds its row's
 * file (the box's tag) to the selection, an unchecked one removes it. kind 3 serves a
 * FileListAdapter (selectedFiles), 4 a FileBrowserAdapter (checkedItems).
 */
public final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Object adapter;
    public final int kind;

    public SelectionCheckListener(Object adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Object file = button.getTag();
        if (file == null) {
            return;
        }
        java.util.Collection selection = kind == 3
                ? ((FileListAdapter) adapter).selectedFiles
                : ((FileBrowserAdapter) adapter).checkedItems;
        if (isChecked) {
            selection.add(file);
        } else {
            selection.remove(file);
        }
    }
}
