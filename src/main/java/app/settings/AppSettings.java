/*
 * Exposes app settings as static accessors over one preferences store. Default values are computed
 * into static final fields from R.bool and R.string ids when the class initializes, and getters
 * read the stored value with those fields as fallback. Some getters repair or migrate what they
 * read, such as mapping legacy user agent strings to a type or storing a computed download
 * directory on first use, so later reads see the written value. Static fields initialize in
 * textual order, once per process, so the defaults keep the values computed then.
 */
package app.settings;

import android.os.Build;

import app.core.AbstractEncoder;
import app.bookmarks.TaggedHolder;

import app.App;

import com.applovin.impl.h8_2;

import urls.ColorUtils;

import java.io.File;

import valnonix.apps.vd.R;

import app.storage.ProviderHolder;


public abstract class AppSettings
{
    /**
     * Built during class initialization from App.preferences, so App.preferences must already be set
     * when this class is first touched.
     */
    public static final TaggedHolder preferences = new TaggedHolder(App.preferences, 24);

    // General
    public static int getAppTheme() {
        // Any exception from h8_2.y makes the theme 1.
        try { return h8_2.y(preferences.getStringPref("appTheme", "")); }
        catch (Exception ex) { return 1; }
    }

    public static final boolean algorithmicWebContentDarkening = android.support.v4.media.session.b_2.D(R.bool.algorithmicWebContentDarkeningDefaultValue);
    public static final boolean gestureDrawerSwipeEnabled = android.support.v4.media.session.b_2.D(R.bool.gestureDrawerSwipeEnabledDefaultValue);

    // Browser
    public static final String browserStartPageDefault = android.support.v4.media.session.b_2.H(R.string.browserStartPageDialogDefaultValue);
    public static String getBrowserStartPage() {
        String key = "browserStartPage"; String defaultValue = browserStartPageDefault;
        String uri = preferences.getStringPref(key, defaultValue);
        // The checks use a lower-cased copy of the address, so the returned address keeps its
        // original case.
        String lowerUri = uri.toLowerCase();
        // A start page that ColorUtils.isStartPageUrl accepts is replaced by the bundled blank
        // page, skipping the scheme handling below.
        if (ColorUtils.isStartPageUrl(lowerUri))
            return "file:///android_asset/empty.html";
        // From Android 9 (API 28) an address that AbstractEncoder.isHttp accepts goes through
        // stripScheme first; ensureScheme then runs on every address that reaches this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && AbstractEncoder.isHttp(lowerUri))
            uri = AbstractEncoder.stripScheme(uri);
        return AbstractEncoder.ensureScheme(uri);
    }
    public static final String browserHistorySizeDefault = android.support.v4.media.session.b_2.H(R.string.browserHistorySizeDefaultValue);
    public static final boolean browserShowDownloadDialog = android.support.v4.media.session.b_2.D(R.bool.browserShowDownloadDialogDefaultValue);
    public static final boolean browserSaveTabs = android.support.v4.media.session.b_2.D(R.bool.browserSaveTabsDefaultValue);
    /**
     * browserSaveTabs is only the fallback; the stored setting comes from this getter.
     */
    public static boolean isBrowserSaveTabs() {
        String key = "browserSaveTabs";
        boolean defaultValue = browserSaveTabs;
        return preferences.getBooleanPref(key, defaultValue);
    }
    public static final boolean browserClearDataOnExit = android.support.v4.media.session.b_2.D(R.bool.browserClearDataOnExitDefaultValue);
    public static int getBrowserUserAgent() {
        // An unset setting reads as the empty string and goes through the same parsing and
        // fallback.
        String userAgent = preferences.getStringPref("browserUserAgent", "");
        try { return h8_2.z(userAgent); }
        catch (Exception ex) {
            // Migrate a stored user agent string to its type
            int userAgentType;
            // The stored value was not accepted by h8_2.z, so full user agent strings saved under
            // this key are matched exactly to types 3, 4, 5 and 2, and any other string becomes 1.
            if (userAgent.equals("Mozilla/5.0 (iPhone; CPU iPhone OS 14_7_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/14.1.2 Mobile/15E148 Safari/604.1")) {
                userAgentType = 3;
            } else if (userAgent.equals("Mozilla/5.0 (iPad; U; CPU iPhone OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B314 Safari/531.21.10")) {
                userAgentType = 4;
            } else if (userAgent.equals("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/97.0.4692.71 Safari/537.36")) {
                userAgentType = 5;
            } else if (userAgent.equals("Mozilla/5.0 (Linux; Android 11; SM-T510) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.104 Safari/537.36")) {
                userAgentType = 2;
            } else
                userAgentType = 1;
            // Writing the type back replaces the legacy string by its name; for example the stored
            // iPad string yields 4, "IPAD" is saved and 4 is returned.
            setBrowserUserAgent(userAgentType);
            return userAgentType;
        }
    }
    public static void setBrowserUserAgent(int userAgent) {
        String key = "browserUserAgent";
        String value;
        // Types 1 to 5 map to the names stored under browserUserAgent; any other type throws
        // NullPointerException and nothing is written.
        switch (userAgent) {
            case 1: value = "DEFAULT"; break;
            case 2: value = "ANDROID_TABLET"; break;
            case 3: value = "IPHONE"; break;
            case 4: value = "IPAD"; break;
            case 5: value = "DESKTOP"; break;
            default: throw new NullPointerException();
        }
    // The name, not the number, is stored, and that name is what getBrowserUserAgent later hands
    // to h8_2.z.
    preferences.putStringPref(key, value);
    }

    // File-manager
    public static final boolean fileUseInternalPlayer = android.support.v4.media.session.b_2.D(R.bool.fileUseInternalPlayerDefaultValue);
    public static final boolean fileShowCurrentFilePath = android.support.v4.media.session.b_2.D(R.bool.fileShowCurrentFilePathDefaultValue);
    public static boolean isFileShowCurrentFilePath() {
        String key = "fileShowCurrentFilePath";
        boolean defaultValue = fileShowCurrentFilePath;
        return preferences.getBooleanPref(key, defaultValue);
    }
    public static final boolean fileShowHiddenFiles = android.support.v4.media.session.b_2.D(R.bool.fileShowHiddenFilesDefaultValue);
    public static final boolean fileUpdateGallery = android.support.v4.media.session.b_2.D(R.bool.fileUpdateGalleryDefaultValue);
    public static boolean shouldUpdateGallery() {
        // From API 30 the result is always true and the preference is not read, because || stops
        // at the version test.
        return (Build.VERSION.SDK_INT >= 30) || preferences.getBooleanPref("fileUpdateGallery", fileUpdateGallery);
    }

    // Download
    public static String getDownloadDirectory() {
        String key = "downloadDirectoryRoot";
        // The variable holds the stored setting; null means no directory has been saved yet.
        String defaultValue = preferences.getStringPref(key, null);
        if (defaultValue == null)
        {
            // The first call builds the directory from the storage provider's root path and the
            // album name resource and saves it, so later calls return the saved path even if the
            // root changes.
            String rootDirectory = ProviderHolder.getInstance().provider.getRootPath();
            defaultValue = new File(rootDirectory, android.support.v4.media.session.b_2.H(R.string.applicationDefaultAlbumName_Selector)).getAbsolutePath();
            preferences.putStringPref(key, defaultValue);
        }
        return defaultValue;
    }
    public static final String downloadMaxActiveDownloads = android.support.v4.media.session.b_2.H(R.string.downloadMaxActiveDownloadsValue);
    public static final String downloadMaxConnections = android.support.v4.media.session.b_2.H(R.string.downloadMaxConnectionsDefaultValue);
    static {
        android.support.v4.media.session.b_2.H(R.string.downloadStreamUnavailabilityTimeoutDefaultValue);
    }
    public static final String downloadBatteryThreshold = android.support.v4.media.session.b_2.H(R.string.downloadBatteryThresholdDefaultValue);
    public static final boolean downloadShowProgressNotification = android.support.v4.media.session.b_2.D(R.bool.downloadShowProgressNotificationDefaultValue);
    public static final boolean downloadShowFinishNotification = android.support.v4.media.session.b_2.D(R.bool.downloadShowFinishNotificationDefaultValue);
    public static final boolean downloadVibrateOnFinish = android.support.v4.media.session.b_2.D(R.bool.downloadVibrateOnFinishDefaultValue);
    public static final boolean downloadShowErrorNotification = android.support.v4.media.session.b_2.D(R.bool.downloadShowErrorNotificationDefaultValue);
    public static final boolean downloadVibrateOnError = android.support.v4.media.session.b_2.D(R.bool.downloadVibrateOnErrorDefaultValue);

    // User Consent
    public static final boolean userConsentPersonalizeAds = android.support.v4.media.session.b_2.D(R.bool.userConsentSettingsPersonalizeAdsDefaultValue);
    public static final boolean userConsentAllowStatistics = android.support.v4.media.session.b_2.D(R.bool.userConsentSettingsAllowStatisticsDefaultValue);
}
