/*
 * Wraps an untyped entries field that most methods read as a HashMap from id to BrowserEntry.
 * findByLabel instead reads it as an ArrayList of ShortcutEntry, so which methods work depends on
 * what was assigned to entries. Lookups hand back copy() results rather than the stored objects.
 * Three static KeyType instances are shared, and recordOrder sets the order used by sortedValues.
 */
package app.store;

import app.browser.model.BrowserEntry;
import app.browser.model.ShortcutEntry;
import app.sorting.KeyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MapStore {
	public static final KeyType recordOrder = new KeyType(15);
	public static final KeyType recordType = new KeyType(14);
	public static final KeyType cacheType = new KeyType(17);
	public Object entries;

    public boolean containsEntry(BrowserEntry browserEntry)  {
        return ((HashMap)this.entries).containsKey(browserEntry.id);
    }

    /**
     * Copies every value into a new list sized to the map and sorts it with recordOrder. Because
     * the map itself is unordered, this sort is what makes the result order stable.
     */
    public ArrayList sortedValues()  {
        int size = ((HashMap)this.entries).size();
        ArrayList values = new ArrayList(size);
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap)this.entries).entrySet()) {
            values.add(((BrowserEntry) entry.getValue()).copy());
        }

        Collections.sort(values, recordOrder);
        return values;
    }

    /**
     * Matches the entry's url field against the given name and returns a copy of the first match
     * in map iteration order, or null when nothing matches.
     */
    public BrowserEntry findByName(String name)  {
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap)this.entries).entrySet()) {
            if (((BrowserEntry) entry.getValue()).url.equals(name)) {
                return ((BrowserEntry) entry.getValue()).copy();
            }
        }

        return null;
    }

    public ShortcutEntry findByLabel(String label)  {
        for (ShortcutEntry shrtEntr : (ArrayList<ShortcutEntry>) this.entries) {
            if (shrtEntr.url.equals(label)) {
                return shrtEntr.copy();
            }
        }

        return null;
    }

    public void replaceEntry(BrowserEntry browserEntry)  {
        // Only ids already in the map are replaced, so an unknown entry is ignored rather than
        // added. The map stores browserEntry.copy(), not the argument itself.
        if(this.containsEntry(browserEntry)) {
            ((HashMap)this.entries).remove(Long.valueOf(browserEntry.id));
            ((HashMap)this.entries).put(Long.valueOf(browserEntry.id), browserEntry.copy());
        }
    }
}
