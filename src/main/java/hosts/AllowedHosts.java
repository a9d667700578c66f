package hosts;

import app.download5.UnsupportedSiteChecker;

/**
 * Whether the app may work on a page (inject its scripts, answer its bridge calls): everywhere
 * except on the sites downloads are refused for.
 */
public final class AllowedHosts {

    private AllowedHosts() {
    }

    public static boolean isAllowedHost(String host, String url) {
        return UnsupportedSiteChecker.findSite(url) == -1;
    }
}
