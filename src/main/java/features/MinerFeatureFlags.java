package features;

import app.App;

/**
 * The miner-block switch of the ad-block settings screen (preference "minerBlockEnable"): whether
 * the miner list is loaded and used. On until the user switches it off.
 */
public final class MinerFeatureFlags {

    public static final String KEY = "minerBlockEnable";

    private MinerFeatureFlags() {
    }

    public static boolean isEnabled() {
        return App.preferences.getBoolean(KEY, true);
    }
}
