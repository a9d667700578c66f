package filepicker;

import android.view.View;

import androidx.recyclerview.widget.l1_2;

/**
 * Holder for the go-up row. The adapter attaches its click listener when it creates the holder.
 */
public final class GoUpViewHolder extends l1_2 {

    public GoUpViewHolder(View view) {
        super(view);
    }
}
