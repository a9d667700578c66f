/*
 * Adapts an app open mediation request onto AppOpenAdBase by passing the configuration, load
 * callback and bridge to its constructor. It supplies no ad markup and applies nothing from the
 * configuration to the d_2 ad.
 */
package ads.appopen;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAdConfiguration;
import com.vungle.ads.d_2;

import adapters.AppOpenAdBase;
import app.ads.bridge.AdBridge;

public final class VungleAppOpenAd extends AppOpenAdBase
{
    @Override
    public final String getAdMarkup(MediationAppOpenAdConfiguration config)
    {
        return null;
    }

    @Override
    public final void applyAdConfig(d_2 vungleAd, MediationAppOpenAdConfiguration config)
    {
    }

    public VungleAppOpenAd(
            MediationAppOpenAdConfiguration config,
            MediationAdLoadCallback callback,
            AdBridge bridge)
    {
        super(config, callback, bridge);
    }
}
