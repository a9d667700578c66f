package urls;

import android.content.Context;

import app.core.AbstractEncoder;
import app.settings.AppSettings;

/**
 * What the browser needs to know about page addresses: whether one is the app's own blank start
 * page, whether a tab has a real address, and whether two addresses are on the same host.
 */
public final class ColorUtils {

    /** The address the start page shows in its WebView. */
    public static final String START_PAGE_ASSET = "file:///android_asset/empty.html";

    /** The address of the empty page, which stands for the start page. */
    public static final String BLANK_PAGE = "about:blank";

    private ColorUtils() {
    }

    /** True for the start page: no address, the blank page or the start page's own asset. */
    public static boolean isStartPageUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return true;
        }
        String trimmed = url.trim();
        return trimmed.equalsIgnoreCase(BLANK_PAGE) || trimmed.equalsIgnoreCase(START_PAGE_ASSET);
    }

    /** True when url is a page address of its own, not empty and not the start page. */
    public static boolean isUrlSet(String url) {
        return !isStartPageUrl(url);
    }

    /** True when both addresses name the same, non-empty host (ignoring case). */
    public static boolean sameHost(String url, String otherUrl) {
        if (url == null || otherUrl == null) {
            return false;
        }
        String host = AbstractEncoder.getUrlHost(url);
        return !host.isEmpty() && host.equalsIgnoreCase(AbstractEncoder.getUrlHost(otherUrl));
    }

    /**
     * True when a start-page shortcut can be shown, i.e. the browser's home page is the start page
     * that holds the shortcut grid.
     */
    public static boolean supportsShortcuts(Context context) {
        return isStartPageUrl(AppSettings.getBrowserStartPage());
    }
}
