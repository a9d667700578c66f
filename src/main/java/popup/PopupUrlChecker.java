package popup;

import android.net.Uri;

import java.util.Locale;

/**
 * Tells when a page sends the user to an app store listing (an "install our app" prompt), so the
 * page can be reported.
 */
public final class PopupUrlChecker {

    private PopupUrlChecker() {
    }

    /**
     * Whether url opens an app store listing while pageUrl, the page it comes from, is not a store
     * page itself.
     */
    public static boolean isAppInstallPrompt(String url, String pageUrl) {
        if (url == null || pageUrl == null || pageUrl.isEmpty()) {
            return false;
        }
        return isStoreUrl(url) && !isStoreUrl(pageUrl);
    }

    private static boolean isStoreUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (scheme.equals("market") || scheme.equals("itms-apps")) {
            return true;
        }
        if (scheme.equals("intent")) {
            // intent://...#Intent;package=...;end opens the app or, when missing, its store page.
            return url.contains(";package=") || url.contains("market://");
        }
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String path = uri.getPath() != null ? uri.getPath() : "";
        return (host.equals("play.google.com") && path.startsWith("/store/apps"))
                || host.equals("apps.apple.com") || host.equals("itunes.apple.com");
    }
}
