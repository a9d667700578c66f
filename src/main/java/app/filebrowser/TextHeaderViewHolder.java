/*
 * Holds a header row whose headerText field stays null until a caller assigns a TextView to it.
 */
package app.filebrowser;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView headerText;

    public TextHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
