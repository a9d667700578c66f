/*
 * Builds the start page's native banner ad chain once and starts loading it. A remote config list
 * names which AdMob layers to use, and it is filtered against the known layer list. The in-house
 * banner layer is always added last. The ad sources are static AdManager fields created lazily and
 * shared by every loader. The built chain is kept in adLoader, so later calls, including onReset,
 * do nothing once it exists.
 */
package app.browser.startpage;

import android.view.ViewGroup;

import java.util.List;

import admob.AdMobNativeLayer;
import adrequest.AdRequestConfig;
import ads.AdListProvider;
import ads.AdManager;
import ads.BrowserNativeAd;
import ads2.InHouseAdController;
import ads3.AdResetListener;
import ads3.BrowserNativeBannerLayers;
import ads3.ViewShower;
import app.config.AdConfig;

public final class NativeBannerLoader implements AdResetListener {
    /**
     * Must be set before loadBanners, since the view shower and every layer capture it at build
     * time.
     */
    public ViewGroup container;
    public boolean loaded;

    public BrowserNativeBannerLayers adLoader;

    public NativeBannerLoader() {
    }

    @Override
    public void onReset() {
        loadBanners();
    }

    public void loadBanners() {
        if (adLoader == null) {
            BrowserNativeBannerLayers nativeBannerLayers = new BrowserNativeBannerLayers();
            final ViewGroup container = this.container;
            ViewShower viewShower = new ViewShower(container);
            List layers = AdConfig.readStringList("ads_browser_native_banner_layers");
            // Only names present in both the known layers and the config list remain. An empty or
            // missing config therefore leaves just the in-house layer.
            layers = AdManager.filterLayers(BrowserNativeBannerLayers.layers, layers);
            if (layers.contains("BrowserNativeBanner_AdMobLayer1")) {
                // Created once and reused across loaders; the AdMob1 and AdMob layers use ad
                // objects built with 0 and 1.
                if (AdManager.browserNativeAd == null) {
                    AdManager.browserNativeAd = new BrowserNativeAd(0);
                }

                BrowserNativeAd browserNativeAd = AdManager.browserNativeAd;
                AdRequestConfig config = nativeBannerLayers.requestConfig;
                nativeBannerLayers.addLayer(new AdMobNativeLayer(container, browserNativeAd, "BrowserNativeBanner_AdMobLayer1", "native_banner_start_page", viewShower, config));
            }

            if (layers.contains("BrowserNativeBanner_AdMob")) {
                if (AdManager.browserNativeAdAlt == null) {
                    AdManager.browserNativeAdAlt = new BrowserNativeAd(1);
                }

                BrowserNativeAd browserNativeAd = AdManager.browserNativeAdAlt;
                AdRequestConfig config = nativeBannerLayers.requestConfig;
                nativeBannerLayers.addLayer(new AdMobNativeLayer(container, browserNativeAd, "BrowserNativeBanner_AdMob", "native_banner_start_page", viewShower, config));
            }

            if (AdManager.downloadListAd == null) {
                AdManager.downloadListAd = new AdListProvider(0);
            }

            AdListProvider downloadListAd = AdManager.downloadListAd;
            nativeBannerLayers.addLayer(new InHouseAdController(container, downloadListAd, "BrowserNativeBanner_InHouse", "in_house_banner_start_page", viewShower));
            // Assigned before loadAd, so any onReset that arrives after this point finds adLoader
            // set and returns without building a second chain.
            adLoader = nativeBannerLayers;
            nativeBannerLayers.loadAd();
        }
    }
}
