package app.config;

/**
 * Where in the navigation flow interstitial ads may be shown.
 */
public enum InterstitialTiming {
    DURING_WEB_BROWSING,

    DURING_APP_NAVIGATION,

    /**
     * Names must match entries of ads_interstitial_locations exactly, because AdConfig resolves
     * them with valueOf.
     */
    AFTER_DOWNLOAD
}
