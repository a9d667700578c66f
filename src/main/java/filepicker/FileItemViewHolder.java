/*
 * Holds the icon, name and date views of one file row and puts the file-row click listener on the
 * whole row. The row's tag, set at bind time, tells that listener which file was tapped.
 */
package filepicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valnonix.apps.vd.R;

public final class FileItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView icon;
    public final TextView nameView;
    public final TextView dateView;

    public final FileListAdapter adapter;

    public FileItemViewHolder(FileListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        icon = view.findViewById(R.id.image);
        nameView = view.findViewById(R.id.name);
        dateView = view.findViewById(R.id.date);
        this.itemView.setOnClickListener(new ItemClickListener(this.adapter, 0));
    }

    public final void setIconResource(int resId) {
        icon.setImageResource(resId);
    }
}
