/*
 * Main-menu controller bound to a MainViewFragment that adds ad and prompt handling to menu use.
 * The constructor fills the inherited close task, drawer and config listeners and impression
 * state, and binds the host activity. showAdIfNeeded reads the current URL of the browser view and
 * shows an interstitial when the ad manager's expired flag is set. It then either opens a rating,
 * share or upgrade prompt or, when none applies, asks the interstitial manager about the main menu
 * navigation placement.
 */
package app.main;

import ads3.AdManager;

import app.config.AdConfig;
import app.config.InterstitialTiming;
import app.dialog3.AppShareDialogRules;
import app.dialog3.GoProDialogRules;
import app.dialog3.RateUsPrompt;
import app.holders.IntentDispatcher;
import app.files.BrowserViewContainer;
import ui.mainmenu.BannerImpressionState;
import ui.mainmenu.FragmentHolder;
import ui.mainmenu.MainMenuController;
import ui.mainmenu.MainMenuDrawerListener;
import app.tasks.CloseRunnable;

import gating.ModeGate;

import valnonix.apps.vd.activity.MasterActivity;

public final class MainMenuAdController extends MainMenuController {

    public final MainViewFragment fragment;

    public MainMenuAdController(MainViewFragment source) {
        this.fragment = source;
        // The host activity has to be a MasterActivity, otherwise this cast throws.
        MasterActivity masterActivity = (MasterActivity) source.requireActivity();
        closeTask = new CloseRunnable(this, 5);
        drawerListener = new MainMenuDrawerListener(this, 0);
        configListener = new FragmentHolder(this);
        BannerImpressionState state = new BannerImpressionState();
        state.videoProShown = false;
        state.streamRecorderShown = false;
        impressionState = state;
        activity = masterActivity;
    }

    public final void showAdIfNeeded() {
        IntentDispatcher browserView = this.fragment.browserView;
        // Falls back to an empty URL while the browser view has no content yet.
        String url = browserView.hasContent()
                ? ((BrowserViewContainer) browserView.content).tabController.getCurrentUrl() : "";
        boolean adsEnabled = AdManager.getInstance().expired;
        if (adsEnabled) {
            ((ModeGate) ads.AdManager.getInterstitialManager()).show();
        }
        boolean userPrompted = RateUsPrompt.shouldShowRateUs()
                || AppShareDialogRules.shouldShowAppShareDialog()
                || GoProDialogRules.shouldShowGoProDialog();
        // A prompt takes precedence: the navigation interstitial below is skipped whenever one is
        // opened.
        if (userPrompted) {
            android.support.v4.media.session.b_2.f0(activity, activity.getLifecycle(), url);
            return;
        }
        if (AdManager.getInstance().expired) {
            boolean shouldInterstitial = AdConfig.getInterstitialLocations().contains(InterstitialTiming.DURING_APP_NAVIGATION);
            if (shouldInterstitial) {
                ((ModeGate) ads.AdManager.getInterstitialManager()).canShow(activity, "interstitial_main_menu_navigation");
            }
        }
    }

}
