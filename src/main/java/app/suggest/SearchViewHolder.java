package app.suggest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for the "search: <query>" row.
 * Holds the search query text and search phrase text.
 */
public final class SearchViewHolder extends RecyclerView.ViewHolder {

    /**
     * Both fields are null until onCreateViewHolder assigns them after construction.
     */
    public TextView searchQuery;
    public TextView searchPhrase;

    public SearchViewHolder(View itemView) {
        super(itemView);
    }
}
