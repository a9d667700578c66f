/*
 * Holds app-wide interstitial ad state as statics that are created lazily, and builds the gate
 * chain that decides whether an interstitial may show. getInterstitialManager builds that chain
 * once from config. It picks one of two layer-chain types by the configured strategy and fills it
 * with AdMob layers filtered by the ads_interstitial_layers list. It then wraps the chain in count
 * and interval gates whose counters share one preferences file. Each getter creates its object on
 * the first call and returns the cached one afterwards, so config read at that moment stays in
 * effect for the process.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import adlayers.AdMobLayer;

import ads3.InterstitialAdLayers;
import ads3.InterstitialLayers;

import androidx.activity.j_2;

import app.App;

import app.config.AdConfig;

import app.config2.ConfigProvider;

import app.multi.TypedHolder;

import callback.ProviderHolder;

import gating.Gate;
import gating.ModeGate;

import java.util.ArrayList;
import java.util.List;

import adrequest.AdRequestConfig;

import valnonix.apps.vd.application.MyApplication;

import pro.ProStatus;

import app.core.AbstractEncoder;

import ig.ThrottleTimer;

public abstract class AdManager {



	//region variables

	public static TypedHolder requestQueue;

	/**
	 * Opened once by getInterstitialPrefs. Every ThrottleTimer built here stores its value in this
	 * one file, so each timer needs its own key.
	 */
	public static SharedPreferences interstitialPrefs;

	public static ThrottleTimer sessionCountPref;

	public static ThrottleTimer sinceInstallCountPref;

	public static ThrottleTimer firstShowDelayPref;

	public static ModeGate interstitialManager;

	/**
	 * Action 1 opens the store page of the same package that AdListProvider checks for.
	 */
	public static final ClickActionListener clickAction = new ClickActionListener(1);

	/**
	 * Ad unit configs for the three interstitial AdMob layers: variant 1 for layer1Admob, 0 for
	 * admobLayer and 2 for layer2Admob. getInterstitialManager creates each one on first need, and
	 * both strategies share it, so each variant is built at most once.
	 */
	public static BannerAdConfig layer1Admob;

	public static BannerAdConfig admobLayer;

	public static BannerAdConfig layer2Admob;

	public static BrowserNativeAd browserNativeAd;

	public static BrowserNativeAd browserNativeAdAlt;

	public static DownloadNativeAd downloadNativeAd;

	public static DownloadNativeAd downloadNativeAdAlt;

	public static FileNativeAd fileNativeAd;

	public static FileNativeAd fileNativeAdAlt;

	public static AdListProvider bannerAd;

	public static AdListProvider downloadListAd;

	public static AdListProvider fileListAd;

	//endregion

	//region methods

	public static List filterLayers(List<String> allLayers, List<String> enabledLayers) {
		// An empty selection, or one containing ALL, keeps every known layer and returns allLayers
		// itself rather than a copy.
		if (enabledLayers.isEmpty() || enabledLayers.contains("ALL")) {
			return allLayers;
		}

		List filtered = new ArrayList(allLayers.size());
		for (String layer : allLayers) {
			if (enabledLayers.contains(layer)) {
				filtered.add(layer);
			}
		}

		// A selection that matches nothing also falls back to all layers, and the result keeps the
		// order of allLayers. E.g. allLayers [A, B, C] with enabled [B, X] gives [B]; with enabled
		// [X] alone it gives [A, B, C].
		return filtered.size() > 0 ? filtered : allLayers;
	}

	public static SharedPreferences getInterstitialPrefs() {
		String prefName;

		// App.context must be set before the first call.
		if (interstitialPrefs == null) {
			prefName = "PrefsInterstitialSingleton";
			interstitialPrefs = App.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}

		return interstitialPrefs;
	}

	public static ThrottleTimer getFirstShowDelayPref() {
		if (firstShowDelayPref == null) {
			SharedPreferences prefs;
			prefs = getInterstitialPrefs();
			// The delay comes from the ads_interstitial_first_show_on_page_load_delay key and is
			// read only when the timer is first built, so later config changes do not reach the
			// cached timer.
			firstShowDelayPref = new ThrottleTimer(prefs, "FIRST_AD_SHOW_ON_PAGE_LOAD_DELAY_KEY", AdConfig.getLongInRange(AdConfig.shortDelaySeconds, AdConfig.longDelaySeconds, AdConfig.retryDelaySeconds, "ads_interstitial_first_show_on_page_load_delay"));
		}

		return firstShowDelayPref;
	}

	public static ThrottleTimer getSinceInstallCountPref() {
		SharedPreferences prefs;
		if (sinceInstallCountPref == null) {

			prefs = getInterstitialPrefs();
			sinceInstallCountPref = new ThrottleTimer(prefs, "POSITIVE_ACTION_COUNT_SINCE_INSTALL_UNTIL_FIRST_AD_SHOW_KEY", AdConfig.getLongInRange(0L, 5L, 0L, "ads_interstitial_positive_action_count_since_install_until_first_ad_show"));
		}

		return sinceInstallCountPref;
	}

	public static ThrottleTimer getSessionCountPref() {
		SharedPreferences prefs;
		if (sessionCountPref == null) {
			prefs = getInterstitialPrefs();
			sessionCountPref = new ThrottleTimer(prefs, "POSITIVE_ACTION_COUNT_IN_SESSION_UNTIL_FIRST_AD_SHOW_KEY", AdConfig.getLongInRange(0L, 2L, 0L, "ads_interstitial_positive_action_count_in_session_until_first_ad_show"));
		}

		return sessionCountPref;
	}

	public static TypedHolder getRequestQueue() {
		TypedHolder request;

		// Built on the first call only, so the thread of that call fixes the looper that every
		// later user of the queue shares.
		if (requestQueue == null) {
			ProStatus status = new ProStatus(2);
			request = new TypedHolder(29, false);
			Looper looper = AbstractEncoder.ensureLooper();
			// Queue callbacks are posted to the looper of the calling thread.
			request.primary = new Handler(looper);
			request.secondary = status;
			requestQueue = request;
		}

		return requestQueue;
	}

	public static Gate getInterstitialManager() {

		// The whole chain is built once; strategy, layer list and interval are read only on this
		// first call.
		if (interstitialManager == null) {
			MyApplication appInstance;
			ThrottleTimer sinceInstall, sessionCount;
			SharedPreferences prefs;
			long waitSeconds;
			Object layerChain;
			appInstance = MyApplication.getInstance();
			sinceInstall = getSinceInstallCountPref();
			sessionCount = getSessionCountPref();
			prefs = getInterstitialPrefs();
			waitSeconds = AdConfig.getLongInRange(AdConfig.cooldownSeconds, AdConfig.maxCooldownSeconds, AdConfig.sessionTimeoutSeconds, "ads_interstitial_interval");

			// Strategy 2 selects InterstitialLayers with an AdRequestConfig listener, and any
			// other value selects InterstitialAdLayers with a ProviderHolder listener. Apart from
			// that, both branches fill the chain the same way.
			if (ConfigProvider.configInstance.getInterstitialStrategy() == 2) {
				Object layerNames = InterstitialLayers.layers;
				MyApplication layerApp = MyApplication.getInstance();
				TypedHolder queue = getRequestQueue();
				InterstitialLayers interstitialLayers = new InterstitialLayers();
				layerChain = interstitialLayers;
				// The chain starts at index 0 with an empty gates list, which the checks below
				// fill.
				interstitialLayers.gates = new ArrayList<>(4);
				interstitialLayers.index = 0;
				AdRequestConfig listener = new AdRequestConfig(layerChain, 22);
				interstitialLayers.lifecycleOwner = new j_2(layerChain, 17);
				interstitialLayers.handlerHolder = queue;
				List selectedList = AdConfig.readStringList("ads_interstitial_layers");
				List layers = filterLayers(InterstitialLayers.layers, selectedList);

				// Layers are added in the fixed order Layer1, Layer2, then AdMob, whatever order
				// the config list uses.
				if (layers.contains("Interstitial_AdMobLayer1")) {
					if (layer1Admob == null) {
						layer1Admob = new BannerAdConfig(1);
					}
					AdMobLayer layer = new AdMobLayer(layerApp, layer1Admob, "Interstitial_AdMobLayer1", listener);
					interstitialLayers.gates.add(layer);
				}

				if (layers.contains("Interstitial_AdMobLayer2")) {
					if (layer2Admob == null) {
						layer2Admob = new BannerAdConfig(2);
					}
					AdMobLayer layer = new AdMobLayer(layerApp, layer2Admob, "Interstitial_AdMobLayer2", listener);
					interstitialLayers.gates.add(layer);
				}

				if (layers.contains("Interstitial_AdMob")) {
					if (admobLayer == null) {
						admobLayer = new BannerAdConfig(0);
					}
					AdMobLayer whichLayer = new AdMobLayer(layerApp, admobLayer, "Interstitial_AdMob", listener);
					interstitialLayers.gates.add(whichLayer);
				}
			} else {
				Object layerNames = InterstitialAdLayers.layers;
				MyApplication layerApp = MyApplication.getInstance();
				TypedHolder queue = getRequestQueue();
				InterstitialAdLayers interstitialAdLayers = new InterstitialAdLayers();
				layerChain = interstitialAdLayers;
				interstitialAdLayers.gates = new ArrayList<>(4);
				interstitialAdLayers.index = 0;
				ProviderHolder listener = new ProviderHolder(layerChain);
				interstitialAdLayers.lifecycleOwner = new j_2(layerChain, 16);
				interstitialAdLayers.handlerHolder = queue;
				List selectedList = AdConfig.readStringList("ads_interstitial_layers");
				List layers = filterLayers(InterstitialAdLayers.layers, selectedList);

				if (layers.contains("Interstitial_AdMobLayer1")) {
					if (layer1Admob == null) {
						layer1Admob = new BannerAdConfig(1);
					}
					AdMobLayer layer = new AdMobLayer(layerApp, layer1Admob, "Interstitial_AdMobLayer1", listener);
					interstitialAdLayers.gates.add(layer);
				}
				if (layers.contains("Interstitial_AdMobLayer2")) {
					if (layer2Admob == null) {
						layer2Admob = new BannerAdConfig(2);
					}
					AdMobLayer layer = new AdMobLayer(layerApp, layer2Admob, "Interstitial_AdMobLayer2", listener);
					interstitialAdLayers.gates.add(layer);
				}
				if (layers.contains("Interstitial_AdMob")) {
					if (admobLayer == null) {
						admobLayer = new BannerAdConfig(0);
					}
					AdMobLayer whichLayer = new AdMobLayer(layerApp, admobLayer, "Interstitial_AdMob", listener);
					interstitialAdLayers.gates.add(whichLayer);
				}
			}

			// gate chain: app -> since-install count -> session count -> interval since last show -> ad layers
			ModeGate intervalGate = new ModeGate(2);
			// This is the innermost gate. Its throttle timer under LAST_AD_SHOW_TIME_KEY uses
			// waitSeconds from ads_interstitial_interval and guards the layer chain.
			intervalGate.delegate = layerChain;
			intervalGate.policy = new ThrottleTimer(prefs, "LAST_AD_SHOW_TIME_KEY", waitSeconds);
			ModeGate sessionGate = new ModeGate(sessionCount, intervalGate);
			ModeGate installGate = new ModeGate(sinceInstall, sessionGate);
			ModeGate adManager;
			// The outer gate delegates to the application instance with the install-count gate as
			// its policy; callers receive this gate.
			adManager = new ModeGate(0);
			adManager.delegate = appInstance;
			adManager.policy = installGate;
			interstitialManager = adManager;
		}

		return interstitialManager;
	}

	//endregion
}
