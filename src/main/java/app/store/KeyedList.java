/*
 * Keeps items in insertion order in a list, plus a HashMap that maps each stored item to itself so
 * it can be found by equals. KeyAccessor supplies the long keys used for lookup and removal, and
 * transform is applied to items as they are added and as they are returned from searches.
 * removeByKey rebuilds the list and the index together so the two stay in step.
 */
package app.store;

import filters.ItemFilter;
import pool.BoundedPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class KeyedList {
	public final BoundedPool matchAll;
	public ArrayList items;
	public final HashMap index;
	public final KeyAccessor accessor;

	public KeyedList(KeyAccessor accessor) {
		super();
        this.items = new ArrayList();
        this.index = new HashMap();
        this.matchAll = new BoundedPool(8);
        this.accessor = accessor;
    }

    /**
     * Returns transformed versions of every item whose key equals id, in list order. The result is
     * empty when nothing matches.
     */
    public final ArrayList findByLabel(long id)  {
        ArrayList result = new ArrayList(this.items.size());
        Iterator iterator = this.items.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            if(id == this.accessor.keyOf(item)) {
                result.add(this.accessor.transform(item));
            }
        }

        return result;
    }

    public final ArrayList filter(ItemFilter itemFilter)  {
        ArrayList result = new ArrayList(this.items.size());
        Iterator iterator = this.items.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            if(itemFilter.test(item)) {
                result.add(this.accessor.transform(item));
            }
        }

        return result;
    }

    /**
     * Stops at the first item with a matching key. An empty list, or one where nothing matches,
     * returns false.
     */
    public final boolean containsKey(long key) {
        Iterator iterator = this.items.iterator();
        boolean labelEquals = false;
        while(true) {
            if(iterator.hasNext()) {
                Object item = iterator.next();
                labelEquals = this.accessor.keyOf(item) == key;
                if(!labelEquals) {
                    continue;
                }
            }
            break;
        }

        return labelEquals;
    }

    public final void add(Object o)  {
        // The duplicate check uses the object as passed in, while the list and the index receive
        // the result of accessor.transform.
        if(!this.index.containsKey(o)) {
            o = this.accessor.transform(o);
            this.items.add(o);
            this.index.put(o, o);
        }
    }

    public final void removeByKey(long id)  {
        ArrayList kept = new ArrayList(this.items.size());
        Iterator iterator = this.items.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            if(id != this.accessor.keyOf(item)) {
                kept.add(item);
            }
        }

        // Both the list and the index are replaced. Updating only the list would leave removed
        // items still findable through refresh.
        this.items = kept;
        this.index.clear();
        iterator = this.items.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            this.index.put(item, item);
        }
    }

    public final void refresh(Object o)  {
        // Finds the stored item that equals o and lets the accessor copy o's data into it in
        // place. Items not already stored are ignored.
        Object existing = this.index.get(o);
        if(existing != null) {
            this.accessor.update(existing, o);
        }
    }
}
