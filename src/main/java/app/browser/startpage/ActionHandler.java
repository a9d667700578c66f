/*
 * Routes a URL-bar action by integer code to one of two target types. Code 0 makes the current tab
 * of a BrowserViewContainer lose focus, and code 1 opens or searches the given text in that tab.
 * Any other code shows the editor of a StartPageViewController. The target is stored as Object and
 * cast per case, so whoever builds the handler must pair code and target type, or onAction throws
 * ClassCastException.
 */
package app.browser.startpage;

import android.content.Context;

import androidx.activity.ComponentActivity;

import java.util.List;

import ads3.AdManager;
import app.analytics.AnalyticsReporter;
import app.browser.UrlBarTab;
import app.config.AdConfig;
import app.config.InterstitialTiming;
import app.config2.ConfigProvider;
import app.core.AbstractEncoder;
import app.download5.UnsupportedSiteChecker;
import app.files.BrowserViewContainer;
import app.util3.CommonUtils;
import feedback.dialog.FeedbackDialogs;
import gating.ModeGate;
import ii.HostPrefixStripper;
import io.PageMetadata;
import search.SearchEngineProvider;
import urlactions.UrlActionListener;

public final class ActionHandler implements UrlActionListener {
    /**
     * Chooses the branch in onAction: 0, 1, or anything else as the default.
     */
    public final int action;
    public final Object target;

    public ActionHandler(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onAction(String str) {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                BrowserViewContainer browserViewContainer2 = (BrowserViewContainer) obj;
                UrlBarTab currentTab = browserViewContainer2.tabController.getCurrentTab();
                if (currentTab != null) {
                    currentTab.onFocusLost();
                    return;
                }
                return;
            case 1:
                String baseUrl = str;
                // Text with no protocol but with a dot is treated as a host and gets an http URL
                // built. For example "example.org" goes through buildHttpUrl, while "cats" is left
                // as is for the search branch below.
                if (!CommonUtils.isNotEmpty(AbstractEncoder.getProtocol(baseUrl)) && baseUrl.contains(".")) {
                    baseUrl = AbstractEncoder.buildHttpUrl(baseUrl);
                }
                BrowserViewContainer browserViewContainer = (BrowserViewContainer) obj;
                Context context = browserViewContainer.getContext();
                // A result of -1 means the URL is not flagged. Any other value is a string
                // resource shown in an OK dialog, and the page is not loaded.
                int messageId = UnsupportedSiteChecker.getMessageResId(baseUrl);
                if (messageId != -1) {
                    FeedbackDialogs.createOkDialog(context, -1, messageId).show();
                    AdManager adManager = AdManager.getInstance();
                    ComponentActivity activity = browserViewContainer.getActivity();
                    // An interstitial is attempted only when all four hold: the ad manager's
                    // expired flag is set, the remote flag is on, web-browsing interstitials are
                    // configured, and the first-show interval has elapsed.
                    if (adManager.expired) {
                        List list = AdConfig.ALL_LOCATIONS;
                        if (ConfigProvider.configInstance.getBoolean("show_ad_on_not_supported_site_visit_attempt") && AdConfig.getInterstitialLocations().contains(InterstitialTiming.DURING_WEB_BROWSING) &&
                                ads.AdManager.getFirstShowDelayPref().isIntervalElapsed()) {
                            ((ModeGate) ads.AdManager.getInterstitialManager()).canShow(activity, "interstitial_web_browsing");
                        }
                    }
                    Object metadata = PageMetadata.instance;
                    // The www-stripped host and the full URL are logged only when isNewVisit
                    // reports a new visit; nothing is loaded in this branch.
                    String baseUrl2 = HostPrefixStripper.stripWwwPrefixes(baseUrl);
                    if (PageMetadata.isNewVisit(baseUrl2, baseUrl)) {
                        AnalyticsReporter.logHostnameVisit(baseUrl2);
                        AnalyticsReporter.logPageVisitUrl(baseUrl);
                    }
                } else {
                    // Non-empty input with no protocol and no dot, e.g. "cats", becomes a search
                    // URL from the current engine. Empty input goes unchanged to
                    // loadUrlInCurrentTab.
                    if (baseUrl.length() > 0 && !CommonUtils.isNotEmpty(AbstractEncoder.getProtocol(baseUrl)) && !baseUrl.contains(".")) {
                        baseUrl = SearchEngineProvider.getSearchEngine().buildSearchUrl(baseUrl);
                    }
                    browserViewContainer.tabController.loadUrlInCurrentTab(baseUrl);
                }
                return;
            default:
                StartPageViewController startPageViewController = (StartPageViewController) obj;
                startPageViewController.setEditorVisible(true);
                return;
        }
    }
}
