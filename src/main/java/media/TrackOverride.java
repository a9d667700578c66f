package media;

import java.util.List;

/**
 * A user's track choice that overrides automatic selection: the group and the indices of the
 * chosen tracks in it.
 */
public final class TrackOverride {
    public static final String KEY_GROUP = "0";
    public static final String KEY_TRACK_INDICES = "1";

    public final FormatGroup group;
    public final List trackIndices;

    public TrackOverride(FormatGroup group, List trackIndices) {
        for (Object index : trackIndices) {
            int value = (Integer) index;
            if (value < 0 || value >= group.formats.length) {
                throw new IndexOutOfBoundsException("Track index " + value + " outside the group");
            }
        }
        this.group = group;
        this.trackIndices = trackIndices;
    }
}
