/*
 * Wraps a media description with an int of flags and sends both through a Parcel. writeToParcel
 * puts the flags first, then the description's own fields, and CREATOR reads them back in that
 * same order, so the two must change together.
 */
package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a media browser: its flags (a; 1 browsable, 2 playable) and its description (b).
 */
public final class MediaBrowserCompat$MediaItem implements Parcelable {
    public final int a;
    public final MediaDescriptionCompat b;

    public MediaBrowserCompat$MediaItem(MediaDescriptionCompat description, int flags) {
        if (description == null) {
            throw new IllegalArgumentException("description cannot be null");
        }
        // These checks also run when CREATOR rebuilds an item, so a parcel whose description has a
        // null or empty id throws IllegalArgumentException instead of yielding an item.
        if (description.a == null || description.a.isEmpty()) {
            throw new IllegalArgumentException("description must have a non-empty media id");
        }
        this.a = flags;
        this.b = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        b.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return "MediaItem{mFlags=" + a + ", mDescription=" + b + '}';
    }

    public static final Parcelable.Creator<MediaBrowserCompat$MediaItem> CREATOR = new Parcelable.Creator<MediaBrowserCompat$MediaItem>() {
        @Override
        public MediaBrowserCompat$MediaItem createFromParcel(Parcel in) {
            // The flags are read before the description because that is their parcel order, even
            // though the constructor takes them second.
            int flags = in.readInt();
            return new MediaBrowserCompat$MediaItem(MediaDescriptionCompat.CREATOR.createFromParcel(in), flags);
        }

        @Override
        public MediaBrowserCompat$MediaItem[] newArray(int size) {
            return new MediaBrowserCompat$MediaItem[size];
        }
    };
}
