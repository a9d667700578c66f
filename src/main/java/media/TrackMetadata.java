/*
 * Pairs a presentation time with an array of parcelable metadata entries. It writes them to a
 * Parcel as a long followed by the array, and CREATOR reads them back in the same order.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Metadata entries of a track (ID3 frames, stream info ...), with the time they apply to.
 */
public final class TrackMetadata implements Parcelable {
    /** Microseconds, or Long.MIN_VALUE + 1 (C.TIME_UNSET) for the whole track. */
    public final long presentationTimeUs;
    public final Parcelable[] entries;

    public TrackMetadata(long presentationTimeUs, Parcelable[] entries) {
        this.presentationTimeUs = presentationTimeUs;
        this.entries = entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(presentationTimeUs);
        dest.writeParcelableArray(entries, flags);
    }

    public static final Parcelable.Creator<TrackMetadata> CREATOR = new Parcelable.Creator<TrackMetadata>() {
        @Override
        public TrackMetadata createFromParcel(Parcel in) {
            // The time is read into a local first, so the long is consumed before the array, as
            // writeToParcel wrote them.
            long presentationTimeUs = in.readLong();
            // readParcelableArray uses this class loader to create each entry's class.
            return new TrackMetadata(presentationTimeUs, in.readParcelableArray(TrackMetadata.class.getClassLoader()));
        }

        @Override
        public TrackMetadata[] newArray(int size) {
            return new TrackMetadata[size];
        }
    };
}
