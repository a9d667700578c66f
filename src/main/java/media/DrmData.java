/*
 * Carries a track's DRM scheme type and init data across a Parcel, which is how FormatGroup stores
 * it inside a format's bundle.
 */
package media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DRM initialization data of a track: the protection scheme and its init data.
 */
public final class DrmData implements Parcelable {
    public final String schemeType;
    public final byte[] data;

    public DrmData(String schemeType, byte[] data) {
        this.schemeType = schemeType;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the string first and the byte array second, so these two writes
        // must stay in this order.
        dest.writeString(schemeType);
        dest.writeByteArray(data);
    }

    public static final Parcelable.Creator<DrmData> CREATOR = new Parcelable.Creator<DrmData>() {
        @Override
        public DrmData createFromParcel(Parcel in) {
            return new DrmData(in.readString(), in.createByteArray());
        }

        @Override
        public DrmData[] newArray(int size) {
            return new DrmData[size];
        }
    };
}
