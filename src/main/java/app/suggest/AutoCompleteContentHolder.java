package app.suggest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import valnonix.apps.vd.R;

/**
 * ViewHolder for suggestion items (bookmarks, history, shortcuts).
 * Holds title, url, and icon TextViews/ImageView and a click listener
 * that forwards to {@link #adapter}.
 */
public final class AutoCompleteContentHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final TextView urlView;
    public final ImageView iconView;

    public final AutoCompleteAdapter adapter;

    /**
     * Looks up the three row views once per holder. Every content row uses URL_CONTENT mode, so a
     * click loads whatever url onBindViewHolder stored in the tag.
     */
    public AutoCompleteContentHolder(AutoCompleteAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;
        titleView = view.findViewById(R.id.title);
        urlView = view.findViewById(R.id.url);
        iconView = view.findViewById(R.id.icon);

        // Click handler - loads the URL stored in the item's tag
        itemView.setOnClickListener(
                new AutoCompleteClickListener(adapter,
                        AutoCompleteClickListener.URL_CONTENT));

    }
}
