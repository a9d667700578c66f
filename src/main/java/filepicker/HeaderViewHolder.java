package filepicker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.l1_2;

public final class HeaderViewHolder extends l1_2 {

    /**
     * Assigned by the adapter after construction, because the header layout's root view is this
     * TextView.
     */
    public TextView headerText;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
