/*
 * Supplies the read-only list of three interstitial layer names, in fixed order, for a
 * GateChain-based interstitial. The list is built once at class load and cannot be modified
 * afterwards.
 */
package ads3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gating.GateChain;
import lists.ListUtils;

public final class InterstitialAdLayers extends GateChain {

    public static final List<String> layers;

    static {
        Object[] $layers = new String[]{"Interstitial_AdMobLayer1",
                "Interstitial_AdMobLayer2", "Interstitial_AdMob"};
        ArrayList<String> list = new ArrayList<>(3);
        Object obj;
        for (int i = 0; i < 3; i = ListUtils.addAndAdvance(obj, list, obj, i, 1)) {
            obj = $layers[i];
        }
        layers = Collections.unmodifiableList(list);
    }

}
