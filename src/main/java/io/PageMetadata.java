package io;

/**
 * The page a browser last logged a visit for, so a visit is logged once and not again while the
 * same page keeps loading. instance serves the URL bar; each BrowserViewClient keeps its own.
 */
public final class PageMetadata {

    public static final PageMetadata instance = new PageMetadata();

    public String lastHost = "";
    public String lastUrl = "";

    /** Whether page visits are logged at all: analytics on and a page address given. */
    public static boolean shouldLog(String host, String url) {
        return app.analytics2.Analytics.tracker.isEnabled() && host != null && url != null && !url.isEmpty();
    }

    /**
     * True when visits are logged and this is not the page last logged through instance; the
     * page is then remembered as the last one.
     */
    public static boolean isNewVisit(String host, String url) {
        if (!shouldLog(host, url)) {
            return false;
        }
        synchronized (instance) {
            boolean isNew = !host.equals(instance.lastHost) || !url.equals(instance.lastUrl);
            instance.lastHost = host;
            instance.lastUrl = url;
            return isNew;
        }
    }
}
