package webconfig;

import android.webkit.WebSettings;

import app.App;
import app.settings.AppSettings;

/**
 * The user agent the browser's tabs send, by the setting browserUserAgent: 1 the WebView's own
 * (read once by init), 2 an Android tablet, 3 an iPhone, 4 an iPad, 5 a desktop browser.
 */
public final class UserAgents {

    public static final String ANDROID_TABLET = "Mozilla/5.0 (Linux; Android 11; SM-T510) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.104 Safari/537.36";
    public static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 14_7_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/14.1.2 Mobile/15E148 Safari/604.1";
    public static final String IPAD = "Mozilla/5.0 (iPad; U; CPU iPhone OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B314 Safari/531.21.10";
    public static final String DESKTOP = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/97.0.4692.71 Safari/537.36";

    /** The WebView's own user agent, once read. */
    public static String defaultUserAgent;

    private UserAgents() {
    }

    /** Reads the WebView's own user agent (a slow call), if not read yet. */
    public static void init() {
        if (defaultUserAgent == null) {
            defaultUserAgent = WebSettings.getDefaultUserAgent(App.context);
        }
    }

    /** The user agent the setting asks for. */
    public static String current() {
        switch (AppSettings.getBrowserUserAgent()) {
            case 2:
                return ANDROID_TABLET;
            case 3:
                return IPHONE;
            case 4:
                return IPAD;
            case 5:
                return DESKTOP;
            default:
                init();
                return defaultUserAgent;
        }
    }
}
