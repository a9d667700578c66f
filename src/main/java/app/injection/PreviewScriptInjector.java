/*
 * Supplies the audio playlist script, which is built lazily from a char array and cached in a
 * static field. Injection is allowed only when three things hold: the tracked URL's host passes
 * AllowedHosts, the ad-block feature flag is on, and the media checker's request filter does not
 * whitelist the URL's resolved domain.
 */
package app.injection;

import adblock.AdBlockChecker;
import app.bridge.PlaylistScripts;
import app.core.AbstractEncoder;
import features.AdBlockFeatureFlags;
import adblock2.RequestFilter;
import hosts.AllowedHosts;

public final class PreviewScriptInjector extends BasePageInjector {
    /**
     * Must be assigned before shouldInject runs on an allowed host, because its firstCache.filter
     * is read and cast to RequestFilter there.
     */
    public AdBlockChecker mediaChecker;

    @Override
    public final String getScript() {
        if (PlaylistScripts.audioScript == null) {
            PlaylistScripts.audioScript = String.copyValueOf(PlaylistScripts.audioScriptChars);
        }
        return PlaylistScripts.audioScript;
    }

    // Injects only on allowed hosts, when the feature is on and the filter does not match the URL.
    @Override
    public final boolean shouldInject() {
        String webUrl = getUrl();
        if (AllowedHosts.isAllowedHost(AbstractEncoder.getUrlHost(webUrl), webUrl)) {
            AdBlockChecker media = mediaChecker;
            String url = getUrl();
            if (AdBlockFeatureFlags.isEnabled() && !((RequestFilter) media.firstCache.filter).isWhitelisted(RequestFilter.resolveDomain(url))) {
                return true;
            }
        }
        return false;
    }

}
