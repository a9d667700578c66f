/*
 * Serves typed remote-config values and starts the fetch that refreshes them. Each getter reads
 * the primary source in ConfigManager's cache first, recording the key when that source answers,
 * then tries the fallback source. A key missing from both yields false, 0 or an empty string.
 * onCreate saves DEFAULTS as a stored config and then fetches and activates. ConfigFetchListener
 * receives the result, sets ready, and notifies callbacks and updateListeners. Those two lists are
 * plain ArrayLists with no locking.
 */
package app.config2;

import app.media.ChainedCallable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.config.Callback;
import app.dialog3.DispatchHandler;

import org.json.JSONException;
import org.json.JSONObject;

import app.remoteconfig.ConfigActivator;
import app.remoteconfig.ConfigManager;
import app.remoteconfig.FetchSettings;

import app.remoteconfig.internal.ConfigBuilder;
import app.remoteconfig.internal.ConfigCache;
import app.remoteconfig.internal.ConfigFetcher;
import app.remoteconfig.internal.ConfigSource;
import configstore.ConfigMetadataStore;
import configstore.StoredConfig;

import app.fetch.FetchCallable;
import app.executors.DirectExecutors;
import java.util.concurrent.Executor;
import ui.mainmenu.FragmentHolder;

public final class RemoteConfig implements RemoteConfigApi {
    /**
     * One day in seconds, 86400, used in onCreate as the minimum fetch interval.
     */
    public static final long DAY_IN_SECONDS;
    /**
     * Default for each known key, held as a String, Integer or Boolean; onCreate turns every value
     * into a string before saving.
     */
    public static final Map DEFAULTS;
    /**
     * Callbacks notified in insertion order on each successful fetch; a callback added twice is
     * kept twice and called twice.
     */
    public ArrayList callbacks = new ArrayList();
    /**
     * Set to true by ConfigFetchListener on a successful fetch and never reset in this class.
     */
    public boolean ready;
    /**
     * Holders whose main menu is rebuilt when a fetch succeeds with a true result.
     */
    public ArrayList updateListeners = new ArrayList();

    static {
        Object[] entries = new Object[]{
                new AbstractMap.SimpleImmutableEntry("ads_interstitial_locations",
                        "DURING_WEB_BROWSING,AFTER_DOWNLOAD"),
                new AbstractMap.SimpleImmutableEntry("ads_interstitial_first_show_on_page_load_delay", 5),
                new AbstractMap.SimpleImmutableEntry("ads_interstitial_interval", 300),
                new AbstractMap.SimpleImmutableEntry("ads_interstitial_positive_action_count_in_session_until_first_ad_show", 0),
                new AbstractMap.SimpleImmutableEntry("ads_interstitial_positive_action_count_since_install_until_first_ad_show", 0),
                new AbstractMap.SimpleImmutableEntry("ads_interstitial_layers", "ALL"),
                new AbstractMap.SimpleImmutableEntry("ads_interstitial_strategy_test", 1),
                new AbstractMap.SimpleImmutableEntry("ads_browser_native_banner_layers", "BrowserNativeBanner_AdMob"),
                new AbstractMap.SimpleImmutableEntry("ads_file_native_banner_layers", "ALL"),
                new AbstractMap.SimpleImmutableEntry("ads_download_native_banner_layers", "DownloadNativeBanner_AdMob"),
                new AbstractMap.SimpleImmutableEntry("ads_show_video_downloader_in_menu", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("ads_show_stream_recorder_in_menu", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("ads_show_buy_pro_version_in_menu", Boolean.TRUE),
                new AbstractMap.SimpleImmutableEntry("show_ad_on_not_supported_site_visit_attempt", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("promo_discount_amount", 0),
                new AbstractMap.SimpleImmutableEntry("promo_end_time", 0),
                new AbstractMap.SimpleImmutableEntry("block_request_1", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("block_request_2", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("block_request_3", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("block_request_4", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("block_request_5", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("block_all_preview_requests", Boolean.FALSE),
                new AbstractMap.SimpleImmutableEntry("adblock_match_timeout", 500),
                new AbstractMap.SimpleImmutableEntry("web_browser_use_async_popup_check", Boolean.TRUE),
                new AbstractMap.SimpleImmutableEntry("use_work_around_media_http_connection_anr_2", Boolean.FALSE)
        };
        // The bound 25 must match the entries array length: a smaller bound silently drops the
        // trailing entries, and a larger one throws ArrayIndexOutOfBoundsException at class load.
        HashMap defaults = new HashMap(25);
        for (int i = 0; i < 25; i++) {
            Object entry = entries[i];
            // A null key or value throws at class load, and so does a repeated key, through the
            // put check below.
            Object key = Objects.requireNonNull(((Map.Entry) entry).getKey());
            Object value = Objects.requireNonNull(((Map.Entry) entry).getValue());
            if (defaults.put(key, value) != null) {
                throw new IllegalArgumentException("duplicate key: " + key);
            }
        }
        // Read-only view: any put on DEFAULTS throws UnsupportedOperationException.
        DEFAULTS = Collections.unmodifiableMap(defaults);
        DAY_IN_SECONDS = TimeUnit.DAYS.toSeconds(1L);
    }

    @Override
    public final void addCallback(Callback callback) {
        this.callbacks.add(callback);
    }

    @Override
    public final void addUpdateListener(FragmentHolder holder) {
        this.updateListeners.add(holder);
    }

    @Override
    public final boolean getBoolean(String key) {
        // A primary value counts only if it matches TRUE_PATTERN or FALSE_PATTERN; a missing or
        // non-matching string falls through to the fallback source.
        ConfigCache configCache = ConfigManager.getInstance().cache;
        ConfigSource configSource = configCache.source;
        String valueString = ConfigCache.readString(configSource, key);
        Pattern falsePattern = ConfigCache.FALSE_PATTERN;
        Pattern truePattern = ConfigCache.TRUE_PATTERN;
        if (valueString != null) {
            if (truePattern.matcher(valueString).matches()) {
                // A match records the key against the primary config in the cache, just as getLong
                // and getString do.
                configCache.store(key, configSource.getConfig());
                return true;
            }
            if (falsePattern.matcher(valueString).matches()) {
                configCache.store(key, configSource.getConfig());
                return false;
            }
        }
        // In the fallback, only a TRUE_PATTERN match returns true. For example, primary "maybe"
        // with fallback "true" gives true, while fallback "false", a non-matching string or a
        // missing key all give false.
        String valueString2 = ConfigCache.readString(configCache.fallbackSource, key);
        if (valueString2 != null) {
            if (truePattern.matcher(valueString2).matches()) {
                return true;
            }
            falsePattern.matcher(valueString2).matches();
        }
        return false;
    }

    @Override
    public final int getInterstitialStrategy() {
        // The long is narrowed to int, so a stored value outside int range wraps.
        return (int) getLong("ads_interstitial_strategy_test");
    }

    @Override
    public final long getLong(String key) {
        // This works on the primary config's JSON values directly. JSONObject.getLong throws
        // JSONException for a missing or non-numeric key, and that case is treated as absent.
        ConfigCache configCache = ConfigManager.getInstance().cache;
        ConfigSource configSource = configCache.source;
        StoredConfig config = configSource.getConfig();
        Long fallbackValue = null;
        Long value;
        if (config != null) {
            try {
                value = config.values.getLong(key);
            } catch (JSONException e) {
                value = null;
            }
        } else {
            value = null;
        }
        long result;
        if (value != null) {
            // Only a primary hit is recorded in the cache; a fallback hit is returned without
            // recording.
            configCache.store(key, configSource.getConfig());
            result = value;
        } else {
            StoredConfig fallbackConfig = configCache.fallbackSource.getConfig();
            if (fallbackConfig != null) {
                try {
                    fallbackValue = fallbackConfig.values.getLong(key);
                } catch (JSONException e) {
                    // Missing or non-numeric value: use the default below.
                }
            }
            if (fallbackValue != null) {
                result = fallbackValue;
            } else {
                Pattern truePattern = ConfigCache.TRUE_PATTERN;
                // Neither source holds a usable number, so the result is 0.
                result = 0L;
            }
        }
        return result;
    }

    @Override
    public final String getString(String key) {
        String result;
        ConfigCache configCache = ConfigManager.getInstance().cache;
        ConfigSource configSource = configCache.source;
        // Any non-null primary string wins, even an empty one; the fallback is read only when the
        // primary is absent, and "" is returned when both lack the key.
        String valueString = ConfigCache.readString(configSource, key);
        if (valueString != null) {
            configCache.store(key, configSource.getConfig());
            result = valueString;
        } else {
            String valueString2 = ConfigCache.readString(configCache.fallbackSource, key);
            result = valueString2 != null ? valueString2 : "";
        }
        return result;
    }

    @Override
    public final void onCreate() {
        Executor executor = DirectExecutors.DIRECT;
        FetchSettings settingsBuilder = new FetchSettings();
        // The fetcher default is replaced by one day after a non-negative check; DAY_IN_SECONDS is
        // a constant 86400, so the check cannot fail here.
        settingsBuilder.fetchIntervalSeconds = ConfigFetcher.DEFAULT_INTERVAL;
        long interval = DAY_IN_SECONDS;
        if (interval < 0L) {
            throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + interval + " is an invalid argument");
        }
        settingsBuilder.fetchIntervalSeconds = interval;
        // A second FetchSettings copies just the interval from the first.
        FetchSettings settings = new FetchSettings();
        settings.fetchIntervalSeconds = settingsBuilder.fetchIntervalSeconds;
        ConfigManager configManager = ConfigManager.getInstance();
        // Hands the settings to ConfigManager through a ChainedCallable on the manager's executor;
        // the returned task is not awaited before the save and fetch below.
        Tasks.call(configManager.executor, new ChainedCallable(5, configManager, settings));
        ConfigManager configManager2 = ConfigManager.getInstance();
        HashMap defaultStrings = new HashMap();
        // Every default is stored as a string: byte arrays are decoded with the platform charset
        // and all other values go through toString, so Boolean.TRUE becomes "true" and 300 becomes
        // "300".
        for (Map.Entry entry : (Set<Map.Entry>) DEFAULTS.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                defaultStrings.put((String) entry.getKey(), new String((byte[]) value));
                continue;
            }
            defaultStrings.put((String) entry.getKey(), value.toString());
        }
        // The labeled block lets a JSONException skip the save without leaving onCreate, so the
        // fetch below still runs.
        setDefaults:
        {
            StoredConfig defaultsConfig;
            try {
                ConfigBuilder builder = StoredConfig.newBuilder();
                builder.values = new JSONObject(defaultStrings);
                defaultsConfig = builder.build();
            } catch (JSONException e) {
                Tasks.forResult(null);
                break setDefaults;
            }
            // The save is asynchronous and its task is not joined with the fetch.
            configManager2.store.save(defaultsConfig).onSuccessTask(executor, new DispatchHandler(16));
        }
        ConfigManager configManager3 = ConfigManager.getInstance();
        ConfigFetcher configFetcher = configManager3.fetcher;
        ConfigMetadataStore fetchMetadata = configFetcher.metadata;
        long defaultInterval = ConfigFetcher.DEFAULT_INTERVAL;
        // The interval passed to the fetch is the one stored in the fetcher's metadata
        // preferences, or the fetcher default when none is stored.
        long minimumInterval = fetchMetadata.preferences.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
        // Copies the fetcher's headers, so adding the fetch-type header leaves the shared map
        // unchanged.
        HashMap headers = new HashMap(configFetcher.headers);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task cachedTask = configFetcher.networkClient.fetch();
        FetchCallable fetchCallable = new FetchCallable(configFetcher, minimumInterval, headers);
        // The fetch runs on the fetcher's executor only after the network client's task completes.
        Task fetchTask = cachedTask.continueWithTask(configFetcher.executor, fetchCallable).onSuccessTask(executor, new DispatchHandler(17));
        ConfigActivator activator = new ConfigActivator(configManager3);
        // After activation, the outcome goes to three separate ConfigFetchListener instances, one
        // per outcome; only the success path changes any state.
        fetchTask.onSuccessTask(configManager3.executor, activator).addOnSuccessListener(new ConfigFetchListener(this)).addOnFailureListener(new ConfigFetchListener(this)).addOnCanceledListener(new ConfigFetchListener(this));
    }

    @Override
    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final void removeCallback(Callback callback) {
        this.callbacks.remove(callback);
    }

    @Override
    public final void removeUpdateListener(FragmentHolder holder) {
        this.updateListeners.remove(holder);
    }
}
