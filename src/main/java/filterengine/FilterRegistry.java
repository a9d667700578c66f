package filterengine;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import adfilter.FilterList;
import adfilter.FilterSet;
import app.multi.TypedHolder;

/**
 * The miner-blocking engine (the second filter engine beside the ad-block one of
 * TypedHolder.getSharedInstance()): its filter set and lock, and the list registration.
 */
public final class FilterRegistry {
    private static FilterRegistry instance;

    /** primary: the FilterSet, secondary: its ReentrantReadWriteLock, as the engine's TypedHolder. */
    public final TypedHolder engine;

    private FilterRegistry() {
        TypedHolder holder = new TypedHolder(0, false);
        holder.primary = new FilterSet();
        holder.secondary = new ReentrantReadWriteLock();
        this.engine = holder;
    }

    public static synchronized FilterRegistry getInstance() {
        if (instance == null) {
            instance = new FilterRegistry();
        }
        return instance;
    }

    /** Puts list into the engine in place of the list of the same name, as a new filter set. */
    public void addFilterList(FilterList list) {
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) engine.secondary;
        lock.writeLock().lock();
        try {
            FilterSet old = (FilterSet) engine.primary;
            FilterSet filters = new FilterSet(new ArrayList(old.filterLists));
            int index = filters.indexOf(list.name);
            if (index != -1) {
                filters.filterLists.set(index, list);
            } else {
                filters.filterLists.add(list);
            }
            engine.primary = filters;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
