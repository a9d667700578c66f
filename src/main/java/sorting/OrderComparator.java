package sorting;

import java.util.Comparator;

import app.dash.DescriptionId;
import app.dash.TrackId;
import stream.Filter;
import stream.FilterOption;

/**
 * Orders the entries of a stream list, best first: higher resolution first, and for equal
 * heights the higher bandwidth first. Kind 8 compares HLS entries (FilterOption), kind 3 DASH
 * entries (DescriptionId).
 */
public final class OrderComparator implements Comparator<Object> {

    public final int kind;

    public OrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == 8) {
            Filter a = ((FilterOption) first).filter;
            Filter b = ((FilterOption) second).filter;
            int byHeight = Integer.compare(b.height, a.height);
            return byHeight != 0 ? byHeight : Long.compare(b.info.bandwidth, a.info.bandwidth);
        }
        TrackId a = ((DescriptionId) first).id;
        TrackId b = ((DescriptionId) second).id;
        int byHeight = Integer.compare(b.height, a.height);
        return byHeight != 0 ? byHeight : Long.compare(b.bandwidth, a.bandwidth);
    }
}
