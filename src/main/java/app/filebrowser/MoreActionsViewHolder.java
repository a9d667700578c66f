/*
 * Holds one file row of FileBrowserAdapter, with a more-actions button beside the selection
 * checkbox. The constructor wires row clicks, checkbox changes and the button to listeners on the
 * adapter. loadThumbnail fills the icon either from the adapter's imageLoader or through a
 * background ThumbnailTask. applySelectionMode swaps which of the button and checkbox is visible
 * according to the adapter's selectionMode.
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

import fileui.MoreActionsClickListener;

import thumbnails.ThumbnailTask;

import listeners.SelectionCheckListener;

import app.fetch.ExecutorPools;

import java.io.File;

import valnonix.apps.vd.R;

import flags.IntFlags;

public final class MoreActionsViewHolder extends RecyclerView.ViewHolder {
    /**
     * The newest thumbnail load started by this holder, or null; it is replaced whenever
     * loadThumbnail finds nothing through the lookup.
     */
    public ThumbnailTask thumbnailTask;
    public final FileBrowserAdapter adapter;
    public final SelectionController selection;
    public final ImageView thumbnailView;
    public final TextView nameView;
    public final TextView dateView;
    public final CheckBox checkBox;
    /**
     * Visible in mode 0 and hidden in mode 1 by applySelectionMode.
     */
    public final View moreButton;

    public MoreActionsViewHolder(FileBrowserAdapter fileBrowserAdapter, View moreActionsItemView, SelectionController selectionController) {
        super(moreActionsItemView);
        this.adapter = fileBrowserAdapter;
        this.selection = selectionController;
        this.thumbnailView = (ImageView) moreActionsItemView.findViewById(R.id.fileTypeImage);
        this.nameView = (TextView) moreActionsItemView.findViewById(R.id.fileName);
        this.dateView = (TextView) moreActionsItemView.findViewById(R.id.fileDate);
        CheckBox checkBox = (CheckBox) moreActionsItemView.findViewById(R.id.fileMarkCheckBox);
        this.checkBox = checkBox;
        View view = moreActionsItemView.findViewById(R.id.fileMoreActionsButton);
        this.moreButton = view;
        this.itemView.setOnClickListener(new com.google.android.material.datepicker.m_2(fileBrowserAdapter, 22));
        checkBox.setOnCheckedChangeListener(new SelectionCheckListener(fileBrowserAdapter, 4));
        // The listener receives the button view itself along with the adapter.
        view.setOnClickListener(new MoreActionsClickListener(fileBrowserAdapter, view));
    }

    public final void loadThumbnail(File thumbnailFile, Drawable defaultIcon) {
        // A non-null result is shown immediately. Null starts a background ThumbnailTask, and
        // defaultIcon shows in the meantime.
        Drawable cachedThumbnail = (Drawable) this.adapter.imageLoader.c(thumbnailFile);
        ImageView imageView = this.thumbnailView;
        if (cachedThumbnail == null) {
            ThumbnailTask thumbnailTask = this.thumbnailTask;
            // A load that is still running is cancelled before a new one starts.
            if (thumbnailTask != null && !thumbnailTask.finished && !thumbnailTask.isCancelled()) {
                int headerType = FileBrowserAdapter.HEADER_TYPE;
                AsyncTask runningTask = this.thumbnailTask;
                if (runningTask != null) {
                    runningTask.cancel(true);
                    this.thumbnailTask = null;
                }
            }
            // Only the newest task is tracked, so a later call can cancel it before starting its
            // own.
            ThumbnailTask thumbnailTask3 = new ThumbnailTask(thumbnailFile, imageView, this.selection, defaultIcon);
            this.thumbnailTask = thumbnailTask3;
            thumbnailTask3.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
        } else {
            defaultIcon = cachedThumbnail;
        }
        imageView.setImageDrawable(defaultIcon);
    }

    public final void applySelectionMode() {
        // Mode 0 shows the more button and hides the checkbox, unchecking it so no selection mark
        // remains; if the box was checked, setChecked(false) notifies its change listener. Mode 1
        // does the reverse but leaves the checked state as it was bound. Any other value changes
        // nothing.
        int mode = IntFlags.ordinal(this.adapter.selectionMode);
        View moreButton = this.moreButton;
        CheckBox checkBox = this.checkBox;
        if (mode == 0) {
            moreButton.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
            checkBox.setChecked(false);
            return;
        }
        if (mode == 1) {
            moreButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        }
    }
}
