package proxy;

import android.util.SparseArray;

import java.util.Set;

/**
 * The proxy cache's running tasks, grouped by the group id each task reports. Access to the
 * groups is synchronized on tasksByGroup.
 */
public final class ProxyTaskManager {
    public final SparseArray<Set<SubTask>> tasksByGroup = new SparseArray<>();
}
