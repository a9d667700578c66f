/*
 * Joins the timelines of playlist items into one timeline. The constructor keeps running totals of
 * each child's window and period counts. Each lookup uses childByIndex to find the child that owns
 * a global index, asks that child with the local index, then shifts the returned indices back to
 * global and wraps uids in a Pair with the item's uid. getIndexOfPeriod does the reverse by
 * matching the Pair's first element against uids.
 */
package app.tasks;

import android.util.Pair;

import androidx.media3.common.Timeline;

/**
 * The timeline of a whole playlist: the timelines of its items one after the other. Windows and
 * periods are numbered across the items; a period's uid pairs its item's uid with the period's
 * uid inside that item.
 */
public final class PlaylistTimeline extends Timeline {
    public final Timeline[] timelines;
    public final Object[] uids;
    private final int[] firstWindowIndices;
    private final int[] firstPeriodIndices;
    private final int windowCount;
    private final int periodCount;

    public PlaylistTimeline(Timeline[] timelines, Object[] uids) {
        this.timelines = timelines;
        this.uids = uids;
        this.firstWindowIndices = new int[timelines.length];
        this.firstPeriodIndices = new int[timelines.length];
        int windows = 0;
        int periods = 0;
        // firstWindowIndices[i] is the number of windows in the items before i; children with 2, 0
        // and 3 windows give 0, 2, 2, and windowCount is 5.
        for (int i = 0; i < timelines.length; i++) {
            firstWindowIndices[i] = windows;
            firstPeriodIndices[i] = periods;
            windows += timelines[i].getWindowCount();
            periods += timelines[i].getPeriodCount();
        }
        this.windowCount = windows;
        this.periodCount = periods;
    }

    @Override
    public int getWindowCount() {
        return windowCount;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        // In that example, windowIndex 3 falls to child 2 with local index 1.
        int child = childByIndex(firstWindowIndices, windowIndex);
        timelines[child].getWindow(windowIndex - firstWindowIndices[child], window, defaultPositionProjectionUs);
        window.uid = Pair.create(uids[child], window.uid);
        // The child reports period indices local to itself; adding its first period index makes
        // them global.
        window.firstPeriodIndex += firstPeriodIndices[child];
        window.lastPeriodIndex += firstPeriodIndices[child];
        return window;
    }

    @Override
    public int getPeriodCount() {
        return periodCount;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        int child = childByIndex(firstPeriodIndices, periodIndex);
        timelines[child].getPeriod(periodIndex - firstPeriodIndices[child], period, setIds);
        period.windowIndex += firstWindowIndices[child];
        // The uid is wrapped only when ids are asked for.
        if (setIds) {
            period.uid = Pair.create(uids[child], period.uid);
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // A uid that is not a Pair cannot be one this timeline made, so it is not found.
        if (!(uid instanceof Pair)) {
            return C_INDEX_UNSET;
        }
        Pair pair = (Pair) uid;
        for (int i = 0; i < uids.length; i++) {
            // The first item with an equal uid decides the result; if that item lacks the period,
            // -1 is returned without checking later items.
            if (uids[i].equals(pair.first)) {
                int inChild = timelines[i].getIndexOfPeriod(pair.second);
                return inChild == C_INDEX_UNSET ? C_INDEX_UNSET : firstPeriodIndices[i] + inChild;
            }
        }
        return C_INDEX_UNSET;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        int child = childByIndex(firstPeriodIndices, periodIndex);
        return Pair.create(uids[child], timelines[child].getUidOfPeriod(periodIndex - firstPeriodIndices[child]));
    }

    private static final int C_INDEX_UNSET = -1;

    /** The child whose range of first indices holds index (the last child starting at or before it). */
    private int childByIndex(int[] firstIndices, int index) {
        // If no child holds index, the result falls back to child 0. Empty children never match,
        // because timelinesHas requires index below their end.
        int child = 0;
        for (int i = 0; i < firstIndices.length; i++) {
            if (firstIndices[i] <= index && timelinesHas(i, firstIndices, index)) {
                child = i;
            }
        }
        return child;
    }

    private boolean timelinesHas(int child, int[] firstIndices, int index) {
        // The array's identity chooses between window and period counts, so only the two index
        // fields may be passed.
        int count = firstIndices == firstWindowIndices ? timelines[child].getWindowCount() : timelines[child].getPeriodCount();
        return index < firstIndices[child] + count;
    }
}
