/*
 * Holds the header row of FileListAdapter, which assigns headerText to the holder's root view
 * itself.
 */
package app.filebrowser;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
