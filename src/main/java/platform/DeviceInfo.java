package platform;

import android.os.Build;

/**
 * The Android version the app runs on.
 */
public final class DeviceInfo {

    /** The platform's API level (Build.VERSION.SDK_INT). */
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private DeviceInfo() {
    }
}
