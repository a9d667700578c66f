/*
 * Holder for the header row; the adapter sets headerText to the row view and fills it with the
 * formatted path.
 */
package filepicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView headerText;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
