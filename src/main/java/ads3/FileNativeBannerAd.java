package ads3;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import admob.AdMobNativeLayer;
import ads.AdListProvider;
import ads.AdsManager;
import ads.FileNativeAd;
import ads2.InHouseAdController;
import app.config.AdConfig;
import listutil.ListUtils;

public final class FileNativeBannerAd extends AdChain {

    public static final List<String> layers;

    static {
        Object[] $layers = new String[]{"FileNativeBanner_AdMobLayer1",
                "FileNativeBanner_AdMob"};
        ArrayList<String> list = new ArrayList<>(2);
        Object obj;
        for (int i = 0; i < 2; i = ListUtils.addAndIncrement(obj, list, obj, i, 1)) {
            obj = $layers[i];
        }
        layers = Collections.unmodifiableList(list);
    }

    /**
     * Layers are added in fixed order: primary native, alternate native, then in-house. Only the
     * native layers depend on the configured list. The in-house layer is always added last.
     */
    public FileNativeBannerAd(final ViewGroup container) {
        List<String> enabledTypes = AdConfig.readStringList("ads_file_native_banner_layers");
        List<String> activeLayers = AdsManager.filterLayers(layers, enabledTypes);
        if (activeLayers.contains("FileNativeBanner_AdMobLayer1")) {
            // Each native ad object is created once and kept statically in AdsManager, so later
            // banners reuse it.
            if (AdsManager.fileNativeAd == null)
                AdsManager.fileNativeAd = new FileNativeAd(0);
            addAd(new AdMobNativeLayer(container, AdsManager.fileNativeAd, "FileNativeBanner_AdMobLayer1",
                    "native_banner_files", this.loader));
        }
        if (activeLayers.contains("FileNativeBanner_AdMob")) {
            if (AdsManager.fileNativeAdAlt == null)
                AdsManager.fileNativeAdAlt = new FileNativeAd(1);
            addAd(new AdMobNativeLayer(container, AdsManager.fileNativeAdAlt, "FileNativeBanner_AdMob",
                    "native_banner_files", this.loader));
        }
        // The in-house provider is cached the same way and shared by every banner.
        if (AdsManager.fileListAd == null)
            AdsManager.fileListAd = new AdListProvider(2);
        addAd(new InHouseAdController(container, AdsManager.fileListAd,
                "FileNativeBanner_InHouse", "in_house_banner_files"));
    }

}
