/*
 * Picks one of three playlist scripts by the number given to the constructor, and applies a
 * matching host check before injection. Kind 0 uses the video script and checks the URL host
 * against InstagramUrls.hostUrls. Kind 1 uses the document script, and every other value uses
 * getPlayerScript. Every kind except 0 checks the host through AllowedHosts. This kind field is
 * separate from getKind, which still returns 2.
 */
package app.injection;

import app.bridge.PlaylistScripts;
import app.core.AbstractEncoder;
import hosts.AllowedHosts;
import app.social.urls.InstagramUrls;

import java.util.List;

public final class ScriptInjector extends BasePageInjector {
    // Selects which script is injected and which host check applies.
    public final int kind;

    /**
     * Any int is accepted, and values other than 0 and 1 fall through to the default cases.
     */
    public ScriptInjector(int i) {
        kind = i;
    }

    @Override
    public final String getScript() {
        switch (kind) {
            case 0:
                // The string is built from its char array on first use, then reused by every
                // instance from the static field.
                if (PlaylistScripts.videoScript == null) {
                    PlaylistScripts.videoScript = String.copyValueOf(PlaylistScripts.videoScriptChars);
                }
                return PlaylistScripts.videoScript;
            case 1:
                if (PlaylistScripts.documentScript == null) {
                    PlaylistScripts.documentScript = String.copyValueOf(PlaylistScripts.documentScriptChars);
                }
                return PlaylistScripts.documentScript;
            default:
                return PlaylistScripts.getPlayerScript();
        }
    }

    @Override
    public final boolean shouldInject() {
        switch (kind) {
            case 0:
                return android.support.v4.media.session.b_2.L(AbstractEncoder.getUrlHost(getUrl()), (List) InstagramUrls.hostUrls);
            case 1:
                String ig_url = getUrl();
                return AllowedHosts.isAllowedHost(AbstractEncoder.getUrlHost(ig_url), ig_url);
            default:
                String default_url = getUrl();
                return AllowedHosts.isAllowedHost(AbstractEncoder.getUrlHost(default_url), default_url);
        }
    }
}
