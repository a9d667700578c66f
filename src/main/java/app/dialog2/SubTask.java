package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.AbstractEncoder;
import app.download.DownloadItem;
import app.suggest.DownloadViewHolder;
import valnonix.apps.vd.R;

/**
 * The list of the media found on the current tab's page, shown in the downloads sheet: one row
 * per DownloadItem (name, size when known, its picture or a video icon); a tap downloads it (see
 * DownloadClickListener). activity, sheet (the sheet's dialog holder) and tabController are set by
 * the sheet's owner; historyItems holds the items shown.
 */
public final class SubTask extends RecyclerView.Adapter<DownloadViewHolder> {

    public Object activity;

    public Object sheet;

    public Object tabController;

    public List historyItems = new ArrayList();

    @NonNull
    @Override
    public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.browser_vc_downloads_list_item, parent, false);
        return new DownloadViewHolder(this, row);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
        DownloadItem item = (DownloadItem) this.historyItems.get(position);
        // The click listener reads the item from the row's tag.
        holder.itemView.setTag(item);
        holder.nameView.setText(item.displayName());
        holder.infoView.setText(item.hasSize() ? AbstractEncoder.formatBytes(item.size) : "");
        if (item.icon != null) {
            holder.typeIcon.setImageDrawable(item.icon);
        } else {
            holder.typeIcon.setImageResource(R.drawable.ic_filetype_video_with_bg_on_surface_32dp);
        }
    }

    @Override
    public int getItemCount() {
        return this.historyItems.size();
    }
}
