package app.injection;

import adblock.AdBlockChecker;
import app.bridge.PlaylistScripts;
import app.core.AbstractEncoder;
import features.FeatureFlags;
import adblock2.RequestFilter;
import hosts.AllowedHosts;

public final class PreviewScriptInjector extends BasePageInjector {
    /**
     * This must be set before shouldInject runs on an allowed host with the feature enabled.
     */
    public AdBlockChecker mediaChecker;

    @Override
    public final String getScript() {
        // The first call builds the string from its char source; later calls return the cached
        // shared copy.
        if (PlaylistScripts.pageOrigin == null) {
            PlaylistScripts.pageOrigin = String.copyValueOf(PlaylistScripts.scriptChars);
        }
        return PlaylistScripts.pageOrigin;
    }

    // Injects only on allowed hosts, when the feature is on and the filter does not match the URL.
    @Override
    public final boolean shouldInject() {
        String webUrl = getUrl();
        if (AllowedHosts.isAllowed(AbstractEncoder.getUrlHost(webUrl), webUrl)) {
            AdBlockChecker media = mediaChecker;
            String url = getUrl();
            // The flag is checked first, so mediaChecker is dereferenced only when the feature is
            // enabled.
            if (FeatureFlags.isEnabled() && !((RequestFilter) media.components.requestFilter).matches(url)) {
                return true;
            }
        }
        return false;
    }

}
