/*
 * Builds the file-screen native banner chain for a container. The remotely configured layer list,
 * filtered against the two known AdMob names, decides which AdMob layers are added, and an
 * in-house banner layer is appended last. Because AdChain loads only the current index, the first
 * layer added is the one loaded first. The native ad sources are lazily created statics on
 * ads.AdManager and are shared by every instance.
 */
package ads3;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import admob.AdMobNativeLayer;
import ads.AdListProvider;
import ads.AdManager;
import ads.FileNativeAd;
import ads2.InHouseAdController;
import app.config.AdConfig;
import lists.ListUtils;

public final class FileNativeBannerAd extends AdChain {

    public static final List<String> layers;

    static {
        Object[] $layers = new String[]{"FileNativeBanner_AdMobLayer1",
                "FileNativeBanner_AdMob"};
        ArrayList<String> list = new ArrayList<>(2);
        Object obj;
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(obj, list, obj, i, 1)) {
            obj = $layers[i];
        }
        layers = Collections.unmodifiableList(list);
    }

    public FileNativeBannerAd(final ViewGroup container) {
        List<String> enabledTypes = AdConfig.readStringList("ads_file_native_banner_layers");
        // Layer order follows the checks below, not the configured list's order, since each name
        // is only tested with contains.
        List<String> activeLayers = AdManager.filterLayers(layers, enabledTypes);
        if (activeLayers.contains("FileNativeBanner_AdMobLayer1")) {
            // Each native ad object is created once and kept statically in AdManager, so later
            // banners reuse it.
            if (AdManager.fileNativeAd == null)
                AdManager.fileNativeAd = new FileNativeAd(0);
            addLayer(new AdMobNativeLayer(container, AdManager.fileNativeAd, "FileNativeBanner_AdMobLayer1",
                    "native_banner_files", this.requestConfig));
        }
        if (activeLayers.contains("FileNativeBanner_AdMob")) {
            if (AdManager.fileNativeAdAlt == null)
                AdManager.fileNativeAdAlt = new FileNativeAd(1);
            addLayer(new AdMobNativeLayer(container, AdManager.fileNativeAdAlt, "FileNativeBanner_AdMob",
                    "native_banner_files", this.requestConfig));
        }
        // Added unconditionally, so the chain is never empty even when no AdMob layer is enabled.
        if (AdManager.fileListAd == null)
            AdManager.fileListAd = new AdListProvider(2);
        addLayer(new InHouseAdController(container, AdManager.fileListAd,
                "FileNativeBanner_InHouse", "in_house_banner_files"));
    }

}
