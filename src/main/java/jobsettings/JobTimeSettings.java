package jobsettings;

import app.ads.bridge.AdBridge;

/**
 * The network state the download service's connectivity job compares against: which of Wi-Fi and
 * mobile data were connected when last looked at, and the connectivity helper (AdBridge kind 6)
 * it asks again.
 */
public final class JobTimeSettings {
    public AdBridge connectivity;
    public boolean wifiConnected;
    public boolean mobileConnected;
}
