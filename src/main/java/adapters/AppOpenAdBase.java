package adapters;

import android.content.Context;
import android.text.TextUtils;

import com.google.ads.mediation.vungle.VungleMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.vungle.ads.b2_2;
import com.vungle.ads.d_2;
import com.vungle.ads.m0_2;
import com.vungle.ads.x_2;

import app.ads.bridge.AdBridge;

/**
 * An app-open ad of the Vungle (Liftoff) mediation adapter: render() loads a Vungle full-screen
 * ad for the placement in the server parameters ("placementID"), with the markup and ad settings
 * its subclass supplies, and reports the result to the mediation callback; showAd plays it. The
 * ad's events go to the callback returned on success.
 */
public abstract class AppOpenAdBase implements m0_2 {

    public static final String PLACEMENT_KEY = "placementID";
    public static final String ERROR_DOMAIN = "com.google.ads.mediation.vungle";
    /** The adapter's error code for a missing placement id. */
    public static final int ERROR_INVALID_SERVER_PARAMETERS = 101;

    public final MediationAppOpenAdConfiguration config;
    public final MediationAdLoadCallback callback;
    public final AdBridge bridge;
    public d_2 appOpenAd;
    public MediationAdCallback adCallback;

    public AppOpenAdBase(MediationAppOpenAdConfiguration config, MediationAdLoadCallback callback, AdBridge bridge) {
        this.config = config;
        this.callback = callback;
        this.bridge = bridge;
    }

    /** The bid response to load, or null for a waterfall request. */
    public abstract String getAdMarkup(MediationAppOpenAdConfiguration config);

    /** Applies the request's settings to the ad before it loads. */
    public abstract void applyAdConfig(d_2 vungleAd, MediationAppOpenAdConfiguration config);

    public void render() {
        String placementId = config.getServerParameters().getString(PLACEMENT_KEY);
        if (TextUtils.isEmpty(placementId)) {
            callback.onFailure(new AdError(ERROR_INVALID_SERVER_PARAMETERS,
                    "Failed to load app open ad. Missing or invalid Placement ID.", ERROR_DOMAIN));
            return;
        }
        appOpenAd = new d_2(config.getContext(), placementId);
        applyAdConfig(appOpenAd, config);
        appOpenAd.setAdListener(this);
        appOpenAd.load(getAdMarkup(config));
    }

    public void showAd(Context context) {
        if (appOpenAd != null && appOpenAd.canPlayAd()) {
            appOpenAd.play(context);
        }
    }

    @Override
    public void onAdLoaded(x_2 ad) {
        adCallback = (MediationAdCallback) callback.onSuccess(this);
    }

    @Override
    public void onAdFailedToLoad(x_2 ad, b2_2 error) {
        callback.onFailure(VungleMediationAdapter.getAdError(error));
    }

    @Override
    public void onAdStart(x_2 ad) {
        if (adCallback != null) {
            adCallback.onAdOpened();
        }
    }

    @Override
    public void onAdImpression(x_2 ad) {
        if (adCallback != null) {
            adCallback.reportAdImpression();
        }
    }

    @Override
    public void onAdEnd(x_2 ad) {
        if (adCallback != null) {
            adCallback.onAdClosed();
        }
    }

    @Override
    public void onAdClicked(x_2 ad) {
        if (adCallback != null) {
            adCallback.reportAdClicked();
        }
    }

    @Override
    public void onAdLeftApplication(x_2 ad) {
    }

    @Override
    public void onAdFailedToPlay(x_2 ad, b2_2 error) {
        AdError adError = VungleMediationAdapter.getAdError(error);
        if (adCallback != null) {
            adCallback.onAdFailedToShow(adError);
        }
    }
}
