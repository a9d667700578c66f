/*
 * Row holder for the downloads list. It looks up the name, info and type icon views once. It then
 * wires the row to a DownloadClickListener with action 0, so a tap handles whatever DownloadItem
 * is stored in the row's tag.
 */
package app.suggest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.SubTask;

import valnonix.apps.vd.R;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView infoView;
    public final ImageView typeIcon;

    public final SubTask presenter;

    public DownloadViewHolder(SubTask presenter, View view) {
        super(view);

        this.presenter = presenter;
        nameView = view.findViewById(R.id.downloadName);
        infoView = view.findViewById(R.id.downloadInfo);
        typeIcon = view.findViewById(R.id.downloadTypeIcon);

        // Click listener - handles the download stored in the row's tag
        itemView.setOnClickListener(new DownloadClickListener(presenter, 0));
    }


}
