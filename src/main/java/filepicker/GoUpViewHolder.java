/*
 * Holder for the go-up row; the adapter attaches its click listener on creation.
 */
package filepicker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GoUpViewHolder extends RecyclerView.ViewHolder {

    public GoUpViewHolder(View view) {
        super(view);
    }
}
