/*
 * Holds one file row of FileListAdapter. The constructor looks up the icon, name, date and
 * checkbox views and wires the row click and checkbox listeners to the adapter. loadThumbnail
 * shows an image straight from the adapter's imageLoader. When that lookup gives null, it shows
 * the default drawable and starts a ThumbnailTask on ExecutorPools.defaultExecutor. A holder
 * tracks one task at a time in thumbnailTask, which FileListAdapter.onViewRecycled also cancels.
 */
package app.filebrowser;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.bridge.SelectionController;

import thumbnails.ThumbnailTask;

import listeners.SelectionCheckListener;

import app.fetch.ExecutorPools;

import java.io.File;

import valnonix.apps.vd.R;

public final class FileItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The latest load this holder started, or null. Each loadThumbnail call whose lookup returns
     * null replaces it.
     */
    public ThumbnailTask thumbnailTask;
    public final FileListAdapter adapter;
    public final SelectionController selection;
    public final ImageView thumbnailView;
    public final TextView nameView;
    public final TextView dateView;
    public final CheckBox checkBox;

    public FileItemViewHolder(FileListAdapter fileListAdapter, View fileListItemView, SelectionController selectionController) {
        super(fileListItemView);
        this.adapter = fileListAdapter;
        this.selection = selectionController;
        this.thumbnailView = (ImageView) fileListItemView.findViewById(R.id.fileTypeImage);
        this.nameView = (TextView) fileListItemView.findViewById(R.id.fileName);
        this.dateView = (TextView) fileListItemView.findViewById(R.id.fileDate);
        CheckBox checkBox = (CheckBox) fileListItemView.findViewById(R.id.fileMarkCheckBox);
        this.checkBox = checkBox;
        this.itemView.setOnClickListener(new com.google.android.material.datepicker.m_2(fileListAdapter, 21));
        // Checkbox changes go to a SelectionCheckListener on the same adapter; on bind, the
        // adapter tags the box with the row's MediaFile.
        checkBox.setOnCheckedChangeListener(new SelectionCheckListener(fileListAdapter, 3));
    }

    public final void loadThumbnail(File imageFile, Drawable defaultImage) {
        // A non-null drawable is shown at once and no task starts; null leads to a background
        // load.
        Drawable image = (Drawable) this.adapter.imageLoader.c(imageFile);
        ImageView thumbView = this.thumbnailView;
        if (image == null) {
            ThumbnailTask thumbnailTask = this.thumbnailTask;
            // A load that is still running is cancelled before a new one starts.
            if (thumbnailTask != null && !thumbnailTask.finished && !thumbnailTask.isCancelled()) {
                AsyncTask runningTask = this.thumbnailTask;
                if (runningTask != null) {
                    runningTask.cancel(true);
                    this.thumbnailTask = null;
                }
            }
            // The new task is handed the file, the target view, the selection controller and the
            // fallback drawable. Until it ends, the fallback set after the branch is what shows.
            ThumbnailTask thumbnailTask3 = new ThumbnailTask(imageFile, thumbView, this.selection, defaultImage);
            this.thumbnailTask = thumbnailTask3;
            thumbnailTask3.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
        } else {
            defaultImage = image;
        }
        thumbView.setImageDrawable(defaultImage);
    }
}
