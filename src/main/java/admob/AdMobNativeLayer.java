package admob;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import adapi.Ad;
import adrequest.AdRequestConfig;
import ads.NativeAdConfig;
import valnonix.apps.vd.R;

/**
 * One AdMob native layer of a native banner chain: loadAd requests a native ad for the config's
 * unit (getSubtitle) while the consent allows ads, and shows it in the config's layout
 * (getMaxLines) inside the container. The chain's listener hears whether the layer filled, so a
 * layer without an ad hands over to the next one; shownListener (may be null) hears when the ad
 * is on screen.
 */
public final class AdMobNativeLayer implements Ad {

    public final NativeAdConfig config;
    /** The layer's name in the remote-config layer list. */
    public final String name;
    /** Where the banner is shown. */
    public final String placement;
    public final adapi.AdListener shownListener;
    public final AdRequestConfig listener;
    public ViewGroup container;
    public NativeAd nativeAd;

    public AdMobNativeLayer(ViewGroup container, NativeAdConfig config, String adUnit, String placement,
                            AdRequestConfig listener) {
        this(container, config, adUnit, placement, null, listener);
    }

    public AdMobNativeLayer(ViewGroup parent, NativeAdConfig config, String adUnit, String placement,
                            adapi.AdListener shownListener, AdRequestConfig listener) {
        // Like the in-house layer, the ad goes into the adContainerAdFrame child when there is one.
        ViewGroup frame = (ViewGroup) parent.findViewById(R.id.adContainerAdFrame);
        this.container = frame != null ? frame : parent;
        this.config = config;
        this.shownListener = shownListener;
        this.listener = listener;
        this.name = adUnit;
        this.placement = placement;
    }

    @Override
    public void loadAd() {
        if (container == null) {
            return;
        }
        if (!config.isAdsAllowed()) {
            listener.onAdFailedToLoad();
            return;
        }
        AdLoader loader = new AdLoader.Builder(container.getContext(), config.getSubtitle())
                .forNativeAd(this::show)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (container != null) {
                            listener.onAdFailedToLoad();
                        }
                    }
                })
                .build();
        loader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /** Puts the loaded ad's headline, body and icon into the layer's layout. */
    private void show(NativeAd ad) {
        ViewGroup container = this.container;
        if (container == null) {
            // Destroyed while loading: the ad is not shown.
            ad.destroy();
            return;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        View view = LayoutInflater.from(container.getContext()).inflate(config.getMaxLines(), container, false);
        ((TextView) view.findViewById(R.id.adHeadline)).setText(ad.getHeadline());
        ((TextView) view.findViewById(R.id.adBody)).setText(ad.getBody());
        NativeAd.Image icon = ad.getIcon();
        Drawable drawable = icon != null ? icon.getDrawable() : null;
        ImageView iconView = (ImageView) view.findViewById(R.id.adIcon);
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        } else {
            iconView.setVisibility(View.GONE);
        }
        container.removeAllViews();
        container.addView(view);
        listener.onAdLoaded();
        if (shownListener != null) {
            shownListener.onAdShown();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
