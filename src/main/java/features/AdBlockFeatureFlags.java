package features;

import app.App;

/**
 * The ad-block switch of the ad-block settings screen (preference "adBlockEnable"). Ad blocking is
 * on until the user switches it off.
 */
public final class AdBlockFeatureFlags {

    public static final String KEY = "adBlockEnable";

    private AdBlockFeatureFlags() {
    }

    public static boolean isEnabled() {
        return App.preferences.getBoolean(KEY, true);
    }
}
