package history;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.App;
import app.browser.model.HistoryEntry;
import app.multi.TypedHolder;
import app.ui.TaggedWrapper;
import storage.AdblockEngine;
import valnonix.apps.vd.R;

/**
 * The browser history screen's list: the stored visits, most recent first (items), of which the
 * search (historyFilter) shows those whose title or address contains the query (filteredItems),
 * the match marked with listManager's two spans (colour and bold). Filtered changes reach the list
 * through itemCallback as single row changes. Tapping a row opens its address in the browser and
 * closes the screen (clickListener carries the screen).
 */
public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /** When two entries are the same visit, and whether it changed. */
    public static final DiffUtil.ItemCallback<Object> SHARED = new DiffUtil.ItemCallback<Object>() {
        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            HistoryEntry before = (HistoryEntry) oldItem;
            HistoryEntry after = (HistoryEntry) newItem;
            return before.title.equals(after.title) && before.lastVisited == after.lastVisited;
        }
    };

    public List items;
    public List filteredItems;
    public HistoryItemCallback itemCallback;
    public TaggedWrapper clickListener;
    public TypedHolder listManager;
    /** The current search, lower case; "" shows everything. */
    public String query = "";

    public final Filter historyFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String needle = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            List all = items;
            ArrayList matches = new ArrayList(all.size());
            for (Object item : all) {
                HistoryEntry entry = (HistoryEntry) item;
                if (needle.isEmpty() || entry.title.toLowerCase(Locale.ROOT).contains(needle)
                        || entry.url.toLowerCase(Locale.ROOT).contains(needle)) {
                    matches.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = new Object[]{needle, matches};
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Object[] result = (Object[]) results.values;
            List before = filteredItems;
            List after = (List) result[1];
            boolean queryChanged = !query.equals(result[0]);
            query = (String) result[0];
            filteredItems = after;
            if (queryChanged) {
                // Every shown row's marks depend on the query.
                notifyDataSetChanged();
            } else {
                DiffUtil.calculateDiff(new ListDiff(before, after)).dispatchUpdatesTo(itemCallback);
            }
        }
    };

    /** The stored history, most recent visit first. */
    public static ArrayList loadHistory() {
        return AdblockEngine.getHistoryStore().getHistory();
    }

    /** Shows the whole stored history again, without a search. */
    public void reload() {
        items = loadHistory();
        filteredItems = items;
        query = "";
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.browser_vc_auto_complete_content_item, parent, false);
        return new ViewHolder(this, row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryEntry entry = (HistoryEntry) filteredItems.get(position);
        holder.entry = entry;
        holder.iconView.setImageBitmap(entry.icon);
        holder.titleView.setText(mark(entry.title));
        holder.urlView.setText(mark(entry.url));
    }

    /** The text with the query's first occurrence marked, or the text itself. */
    private CharSequence mark(String text) {
        if (query.isEmpty()) {
            return text;
        }
        int start = text.toLowerCase(Locale.ROOT).indexOf(query);
        if (start == -1) {
            return text;
        }
        SpannableString marked = new SpannableString(text);
        int end = start + query.length();
        // Spans are copied, as one span object marks one range only.
        marked.setSpan(CharacterStyle.wrap((CharacterStyle) listManager.primary), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        marked.setSpan(CharacterStyle.wrap((CharacterStyle) listManager.secondary), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }

    /** Opens the row's address in the browser tab and leaves the history screen. */
    void open(HistoryEntry entry) {
        Intent intent = new Intent("SHOW_WEB_BROWSER_MSG");
        intent.putExtra("URL_PARAM", entry.url);
        App.sendLocalBroadcast(intent);
        ((Activity) clickListener.payload).finish();
    }

    /** One history row: icon, title, address. */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView urlView;
        public HistoryEntry entry;

        public ViewHolder(HistoryAdapter adapter, View view) {
            super(view);
            iconView = view.findViewById(R.id.icon);
            titleView = view.findViewById(R.id.title);
            urlView = view.findViewById(R.id.url);
            view.setOnClickListener(clicked -> {
                if (entry != null) {
                    adapter.open(entry);
                }
            });
        }
    }

    /** The change between two filtered lists, compared with SHARED. */
    private static final class ListDiff extends DiffUtil.Callback {
        private final List before;
        private final List after;

        ListDiff(List before, List after) {
            this.before = before;
            this.after = after;
        }

        @Override
        public int getOldListSize() {
            return before.size();
        }

        @Override
        public int getNewListSize() {
            return after.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            return SHARED.areItemsTheSame(before.get(oldPosition), after.get(newPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return SHARED.areContentsTheSame(before.get(oldPosition), after.get(newPosition));
        }
    }
}
