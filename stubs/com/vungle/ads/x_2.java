// Stand-in for the Vungle SDK's BaseAd (shrunk to com.vungle.ads.x_2): one ad of a placement.
// It never fills: load() reports NO_FILL to the ad's listener on the main thread, and the ad can
// never be played.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class x_2 {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    protected final String placementId;
    private w_2 adListener;

    public x_2(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public w_2 getAdListener() {
        return adListener;
    }

    public void setAdListener(w_2 adListener) {
        this.adListener = adListener;
    }

    /** False: the stand-in never has a loaded ad. */
    public boolean canPlayAd() {
        return false;
    }

    /** Requests an ad (adMarkup is the bid response, or null); the answer is always no fill. */
    public void load(String adMarkup) {
        b2_2 error = b2_2.noFill(placementId);
        MAIN.post(() -> a(this, error));
    }

    /** Reports a failed load to the ad's listener, if it has one. */
    public static void a(x_2 ad, b2_2 error) {
        w_2 listener = ad.adListener;
        if (listener != null) {
            listener.onAdFailedToLoad(ad, error);
        }
    }
}
