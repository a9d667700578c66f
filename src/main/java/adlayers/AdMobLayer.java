package adlayers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adrequest.AdRequestConfig;
import ads.BannerAdConfig;
import gating.Gate;

/**
 * One AdMob interstitial layer of the interstitial chain: show() requests an ad for its unit
 * (config.getTitle()) while the consent allows ads, canShow shows a loaded ad on the activity.
 * The chain's listener is told of every load result and of the ad being closed, so a failed layer
 * hands over to the next one.
 */
public final class AdMobLayer implements Gate {

    public final Context context;
    public final BannerAdConfig config;
    public final String name;
    public final AdRequestConfig listener;
    public InterstitialAd ad;
    public boolean loading;

    public AdMobLayer(Context context, BannerAdConfig config, String name, AdRequestConfig listener) {
        this.context = context;
        this.config = config;
        this.name = name;
        this.listener = listener;
    }

    /** Starts loading an ad unless one is loaded or loading, or the consent does not allow ads. */
    @Override
    public void show() {
        if (ad != null || loading || !config.isAdsAllowed()) {
            return;
        }
        loading = true;
        InterstitialAd.load(context, config.getTitle(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        loading = false;
                        ad = interstitialAd;
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                        listener.onAdFailedToLoad();
                    }
                });
    }

    /** Shows the loaded ad on activity; false when none is loaded. */
    @Override
    public boolean canShow(Activity activity, String placement) {
        InterstitialAd loaded = ad;
        if (loaded == null) {
            return false;
        }
        ad = null;
        loaded.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onAdClosed();
            }
        });
        loaded.show(activity);
        return true;
    }

    @Override
    public void destroy() {
        ad = null;
        loading = false;
    }
}
