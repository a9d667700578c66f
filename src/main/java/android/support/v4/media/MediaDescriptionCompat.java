/*
 * Holds eight nullable fields of one browser item and moves them through a Parcel. writeToParcel
 * and CREATOR must keep the same field order and the same reader for each type, or every later
 * field is misread.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What a media browser shows for one item: id, title, subtitle, description, icon, icon URI,
 * extras and the media URI (fields a to h in that order).
 */
public final class MediaDescriptionCompat implements Parcelable {
    public final String a;
    public final CharSequence b;
    public final CharSequence c;
    public final CharSequence d;
    public final Bitmap e;
    public final Uri f;
    public final Bundle g;
    public final Uri h;

    /**
     * No argument is checked and any may be null; a non-empty id is only demanded by the media
     * item that wraps this description.
     */
    public MediaDescriptionCompat(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description, Bitmap icon, Uri iconUri, Bundle extras, Uri mediaUri) {
        this.a = mediaId;
        this.b = title;
        this.c = subtitle;
        this.d = description;
        this.e = icon;
        this.f = iconUri;
        this.g = extras;
        this.h = mediaUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        // TextUtils.writeToParcel keeps styled text spans and pairs with CHAR_SEQUENCE_CREATOR on
        // the read side; a null sequence comes back as null.
        TextUtils.writeToParcel(b, dest, flags);
        TextUtils.writeToParcel(c, dest, flags);
        TextUtils.writeToParcel(d, dest, flags);
        // writeParcelable records the class name, so the reader needs a class loader; a null
        // bitmap or URI is written and read back as null.
        dest.writeParcelable(e, flags);
        dest.writeParcelable(f, flags);
        dest.writeBundle(g);
        dest.writeParcelable(h, flags);
    }

    @Override
    public String toString() {
        // Only title, subtitle and description appear here; a missing one prints as null.
        return b + ", " + c + ", " + d;
    }

    public static final Parcelable.Creator<MediaDescriptionCompat> CREATOR = new Parcelable.Creator<MediaDescriptionCompat>() {
        @Override
        public MediaDescriptionCompat createFromParcel(Parcel in) {
            // The class's own loader resolves the Bitmap, Uri and Bundle contents written by
            // writeToParcel.
            ClassLoader loader = MediaDescriptionCompat.class.getClassLoader();
            return new MediaDescriptionCompat(in.readString(),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in),
                    in.readParcelable(loader),
                    in.readParcelable(loader),
                    in.readBundle(loader),
                    in.readParcelable(loader));
        }

        @Override
        public MediaDescriptionCompat[] newArray(int size) {
            return new MediaDescriptionCompat[size];
        }
    };
}
