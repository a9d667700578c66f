/*
 * Declares the fixed, read-only list of two download native banner layer names, built once when
 * the class loads with the first-layer name first.
 */
package ads3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lists.ListUtils;

public final class DownloadNativeBannerLayers extends AdChain {

    public static final List<String> layers;

    static {
        Object[] $layers = new String[]{"DownloadNativeBanner_AdMobLayer1",
                "DownloadNativeBanner_AdMob"};
        ArrayList<String> list = new ArrayList<>(2);
        Object obj;
        for (int i = 0; i < 2; i = ListUtils.addAndAdvance(obj, list, obj, i, 1)) {
            obj = $layers[i];
        }
        layers = Collections.unmodifiableList(list);
    }

}
