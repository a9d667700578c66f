package filtering;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.MediaFile;

/**
 * The search over a file list: all items, the query and the items whose file name contains it
 * (ignoring case). An empty query shows all items.
 */
public final class FilterState {
    public List allItems;
    public List filteredItems;
    public String query = "";

    public void applyFilter(String newQuery) {
        this.query = newQuery == null ? "" : newQuery;
        if (this.query.isEmpty()) {
            this.filteredItems = this.allItems;
            return;
        }
        String needle = this.query.toLowerCase(Locale.ROOT);
        ArrayList matches = new ArrayList(allItems.size());
        for (Object item : allItems) {
            File file = ((MediaFile) item).file;
            if (file.getName().toLowerCase(Locale.ROOT).contains(needle)) {
                matches.add(item);
            }
        }
        this.filteredItems = matches;
    }
}
