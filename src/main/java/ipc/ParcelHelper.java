package ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes nullable parcelables the way AIDL-generated code does, so the receiving side can read them
 * back with its typed reader.
 */
public final class ParcelHelper {

    private ParcelHelper() {
    }

    /** A 0 for null, else a 1 followed by the object's own parcel form. */
    public static void writeTypedObject(Parcel parcel, Parcelable value) {
        if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }
}
