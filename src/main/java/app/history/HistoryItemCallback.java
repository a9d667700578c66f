package app.history;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.suggest.AutoCompleteAdapter;
import app.suggest.HistoryItem;
import app.task.TaskCallback;
import app.util4.IntPair;

/**
 * Filters the URL bar's suggestions: the shortcuts, bookmarks and history entries
 * (AutoCompleteAdapter.getRecentItemCache, read once into lastResult and kept until it is cleared)
 * whose title or address contains the typed text, with the matched part marked for highlighting.
 * The matches become the adapter's content rows.
 */
public final class HistoryItemCallback extends Filter {

    public final AutoCompleteAdapter adapter;

    /** The items filtered, or null to read them again on the next filtering. */
    public ArrayList<HistoryItem> lastResult;

    public HistoryItemCallback(AutoCompleteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        ArrayList<HistoryItem> items;
        synchronized (adapter) {
            if (lastResult == null) {
                lastResult = AutoCompleteAdapter.getRecentItemCache();
            }
            items = lastResult;
        }
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<HistoryItem> matches = new ArrayList<>();
        ArrayList<IntPair[]> targets = new ArrayList<>();
        if (!query.isEmpty()) {
            for (HistoryItem item : items) {
                int inTitle = item.title == null ? -1 : item.title.toLowerCase(Locale.ROOT).indexOf(query);
                int inHost = item.host == null ? -1 : item.host.toLowerCase(Locale.ROOT).indexOf(query);
                if (inTitle < 0 && inHost < 0) {
                    continue;
                }
                targets.add(new IntPair[]{
                        inTitle < 0 ? null : new IntPair(inTitle, inTitle + query.length()),
                        inHost < 0 ? null : new IntPair(inHost, inHost + query.length())});
                matches.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = new Object[]{matches, targets};
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Object[] values = (Object[]) results.values;
        List<HistoryItem> matches = (List<HistoryItem>) values[0];
        List<IntPair[]> targets = (List<IntPair[]>) values[1];
        for (int i = 0; i < matches.size(); i++) {
            matches.get(i).titleTarget = targets.get(i)[0];
            matches.get(i).urlTarget = targets.get(i)[1];
        }
        adapter.historyItems = (List) matches;
        adapter.notifyDataSetChanged();
        // The panel shows while there is a row to offer: remote suggestions or local matches.
        TaskCallback panel = (TaskCallback) adapter.controller.value;
        if (adapter.getItemCount() > 0) {
            panel.show();
        } else {
            panel.dismiss();
        }
    }
}
