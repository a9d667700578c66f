/*
 * Holder for a header row; the constructor leaves titleView null, so whoever creates the holder
 * must assign it.
 */
package app.suggest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
