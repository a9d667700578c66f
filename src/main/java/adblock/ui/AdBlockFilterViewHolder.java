/*
 * Holds the name, attribution and remove-button views of one filter row; AdBlockFilterAdapter
 * assigns these fields after construction, so they are null until then.
 */
package adblock.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AdBlockFilterViewHolder extends RecyclerView.ViewHolder {
    public TextView filterNameView;
    public TextView filterAttributionView;
    public ImageButton removeButton;

    public AdBlockFilterViewHolder(View view) {
        super(view);
    }
}
