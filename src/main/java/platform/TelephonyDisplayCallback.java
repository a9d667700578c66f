package platform;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/**
 * On API 31+, tells an LTE connection that is really 5G non-standalone (NR NSA, mmWave or NR
 * advanced display types) from plain 4G, and reports the type to the tracker.
 */
public final class TelephonyDisplayCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {

    /** media3's C.NETWORK_TYPE_4G and C.NETWORK_TYPE_5G_NSA. */
    private static final int NETWORK_TYPE_4G = 5;
    private static final int NETWORK_TYPE_5G_NSA = 10;

    public final NetworkTypeTracker tracker;

    public TelephonyDisplayCallback(NetworkTypeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int override = displayInfo.getOverrideNetworkType();
        boolean is5gNsa = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        NetworkTypeTracker.update(is5gNsa ? NETWORK_TYPE_5G_NSA : NETWORK_TYPE_4G, tracker);
    }
}
