package app.platform;

/**
 * The advertising identity of the device an ad SDK asks for: the advertising id and whether the
 * user limited ad tracking.
 */
public final class PlatformInfo {
    public final String advertisingId;
    public final boolean limitAdTracking;

    public PlatformInfo(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }
}
