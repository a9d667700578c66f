/*
 * Identifies a stream by three ints: period, track group and stream. Keys are equal and hash alike
 * exactly when all three match, and they print as "period.group.stream". They are written to a
 * Parcel in that same order, and CREATOR reads them back in that order.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies one stream: period, track group within the period and stream within the group.
 */
public final class TrackKey implements Parcelable {
    public static final String KEY_PERIOD_INDEX = "0";
    public static final String KEY_GROUP_INDEX = "1";
    public static final String KEY_STREAM_INDEX = "2";

    public final int periodIndex;
    public final int groupIndex;
    public final int streamIndex;

    public TrackKey(int periodIndex, int groupIndex, int streamIndex) {
        this.periodIndex = periodIndex;
        this.groupIndex = groupIndex;
        this.streamIndex = streamIndex;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TrackKey)) {
            return false;
        }
        TrackKey key = (TrackKey) other;
        return periodIndex == key.periodIndex && groupIndex == key.groupIndex && streamIndex == key.streamIndex;
    }

    @Override
    public int hashCode() {
        // Folds the three indices with multiplier 31, so keys that differ only in the order of
        // their indices usually hash apart. For example, (1, 2, 3) gives 31 * (31 * 1 + 2) + 3 =
        // 1026.
        return 31 * (31 * periodIndex + groupIndex) + streamIndex;
    }

    @Override
    public String toString() {
        return periodIndex + "." + groupIndex + "." + streamIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(periodIndex);
        dest.writeInt(groupIndex);
        dest.writeInt(streamIndex);
    }

    public static final Parcelable.Creator<TrackKey> CREATOR = new Parcelable.Creator<TrackKey>() {
        @Override
        public TrackKey createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill period, group and
            // stream in the order writeToParcel wrote them; reordering either side would swap the
            // indices.
            return new TrackKey(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public TrackKey[] newArray(int size) {
            return new TrackKey[size];
        }
    };
}
