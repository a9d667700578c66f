/*
 * Caches the hostname text view and remove button of one whitelist row; AdBlockWhitelistAdapter
 * assigns both right after construction.
 */
package adblock.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AdBlockWhitelistViewHolder extends RecyclerView.ViewHolder {
    public TextView hostnameView;
    public ImageButton removeButton;

    public AdBlockWhitelistViewHolder(View view) {
        super(view);
    }
}
