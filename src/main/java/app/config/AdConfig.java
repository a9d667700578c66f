package app.config;

import app.analytics.AnalyticsReporter;

import app.config2.ConfigProvider;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Ad settings read from remote config.
 */
public abstract class AdConfig {

    /**
     * All values are in seconds. For example, 10 minutes gives 600 and 1 minute gives 60.
     */
    public static final long shortDelaySeconds = TimeUnit.SECONDS.toSeconds(5);

    public static final long longDelaySeconds = TimeUnit.MINUTES.toSeconds(10);

    public static final long cooldownSeconds = TimeUnit.MINUTES.toSeconds(1);

    public static final long maxCooldownSeconds = TimeUnit.MINUTES.toSeconds(10);

    public static final long retryDelaySeconds = TimeUnit.SECONDS.toSeconds(5);

    public static final long sessionTimeoutSeconds = TimeUnit.MINUTES.toSeconds(5);

    /**
     * Returned by {@link #readStringList} when the config value is empty, contains "ALL"
     * or cannot be read.
     */
    public static final List<String> ALL_LOCATIONS;

    static {
        ArrayList locations = new ArrayList<>(1);
        ALL_LOCATIONS = ListUtils.addAndWrap("ALL", locations, "ALL", locations);
    }

    /**
     * Where interstitials are allowed to appear, read from "ads_interstitial_locations".
     * Each entry is the name of an {@link InterstitialTiming} value.
     * On failure, defaults to all values.
     */
    public static List<InterstitialTiming> getInterstitialLocations() {
        try {
            List<String> locationStrings = readStringList("ads_interstitial_locations");

            // "ALL" expands to every available timing
            if (locationStrings == ALL_LOCATIONS) {
                return Arrays.asList(InterstitialTiming.values());
            }

            List<InterstitialTiming> results = new ArrayList<>(locationStrings.size());
            for (String name : locationStrings) {
                // valueOf throws on an unknown or differently cased name. The catch then returns
                // every timing and drops the valid names as well.
                results.add(InterstitialTiming.valueOf(name));
            }
            return results;
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            return Arrays.asList(InterstitialTiming.values());
        }
    }

    /**
     * Reads a long from the config provider; values outside [min, max] or read errors
     * give the default value.
     */
    public static long getLongInRange(long min, long max, long defaultValue, String key) {
        try {
            long value = ConfigProvider.configInstance.getLong(key);
            // Both bounds are inclusive. With min 0 and max 600, a value of 600 is kept and 601
            // gives defaultValue.
            if (value < min || value > max) {
                // Thrown so the catch below handles it: the out-of-range value is logged and
                // defaultValue is returned.
                throw new IllegalArgumentException(
                        "RemoteConfig value of key: " + key +
                                " out of range, value: " + value
                );
            }
            return value;
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            return defaultValue;
        }
    }

    /**
     * Reads a comma-separated string list from config.
     * Returns {@link #ALL_LOCATIONS} on failure.
     */
    public static List<String> readStringList(String key) {
        try {
            // A null string makes split throw, which ends in the catch and returns ALL_LOCATIONS.
            String raw = ConfigProvider.configInstance.getString(key);
            List<String> parts = Arrays.asList(raw.split(","));

            List<String> trimmed = new ArrayList<>(parts.size());
            for (String part : parts) {
                String trimmedValue = part.trim();
                // Blank pieces are dropped, so " a, ,b" yields [a, b].
                if (trimmedValue.length() > 0) {
                    trimmed.add(trimmedValue);
                }
            }

            // Empty or "ALL" means "use every location"
            if (trimmed.isEmpty() || trimmed.contains("ALL")) {
                // Callers compare with ==, so this must be the shared instance and not an equal
                // new list.
                return ALL_LOCATIONS;
            }
            return trimmed;
        } catch (Exception ex) {
            AnalyticsReporter.logError(ex);
            return ALL_LOCATIONS;
        }
    }
}
