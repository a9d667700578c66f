/*
 * Handles every main-menu click through an integer action code fixed at construction. Each code
 * runs one step: sharing, switching the main fragment's view, opening a store, settings or
 * tutorial page, or quitting. The start drawer is then closed. MainMenuController creates one
 * instance per button or row, and onClick reaches the hosting fragment by casting the owner to
 * MainMenuAdController.
 */
package ui.mainmenu;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.actions.Checker;
import analytics.Analytics;
import app.App;
import app.dialog3.AppShareDialogRules;
import app.files.BrowserViewContainer;
import app.main.MainMenuAdController;
import app.main.MainViewFragment;
import ig.ThrottleTimer;
import app.update.notify.NewVersionSettings;
import app.util3.CommonUtils;
import app.holders.IntentDispatcher;
import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.activity.SettingsActivity;

public final class MainMenuClickListener implements View.OnClickListener {

    public final MasterActivity activity;
    public MainMenuController owner;
    /**
     * Codes 0 to 8 have their own branch in onClick. Any other value, such as the 9 given to the
     * tutorial button, falls to the default branch.
     */
    public int action;

    /**
     * Every branch stores the same owner and activity, so the code only matters later, in onClick.
     */
    public MainMenuClickListener(MainMenuController owner, int action) {
        this.action = action;
        switch (this.action) {
            case 0:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            case 1:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            case 2:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            case 3:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            case 4:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            case 5:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            case 6:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            case 7:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            case 8:
                this.owner = owner;
                this.activity = owner.activity;
                break;
            default:
                this.owner = owner;
                this.activity = owner.activity;
                break;
        }
    }

    /**
     * Only the activity is set here; owner stays null and action keeps its default of 0.
     */
    public MainMenuClickListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each branch casts owner to MainMenuAdController, so owner must be an instance of that
        // subclass.
        switch (action) {
            case 0:
                Checker.shareApp(((MainMenuAdController) owner).fragment.requireContext(), "share_button");
                AppShareDialogRules.appShareConfig.markShownNow();
                ThrottleTimer counter = AppShareDialogRules.appShareConfig.getActionCounter();
                // After sharing, the share prompt is marked as shown and its positive-action count
                // is written back as 0. The write goes directly through the counter's own prefs
                // and key.
                counter.prefs.edit().putLong(counter.key, 0L).apply();
                break;
            case 1: {
                MainMenuAdController controller = (MainMenuAdController) owner;
                controller.showAdIfNeeded();
                MainViewFragment fragment = controller.fragment;
                fragment.switchView(fragment.browserView);
                break;
            }
            case 2:

                Checker.openProVersionPage(((MainMenuAdController) owner).fragment.requireContext());
                Analytics.logEvent("in_house_banner_main_menu", "video_downloader_pro");
                break;
            case 3: {
                MainMenuAdController controller = (MainMenuAdController) owner;
                controller.showAdIfNeeded();
                MainViewFragment fragment = controller.fragment;
                fragment.switchView(fragment.downloadView);
                break;
            }
            case 4: {
                MainMenuAdController controller = (MainMenuAdController) owner;
                controller.showAdIfNeeded();
                MainViewFragment fragment = controller.fragment;
                fragment.switchView(fragment.fileView);
                break;
            }
            case 5:

                // This row is only built when NEW_APP_URL_KEY is stored, so the empty default is
                // just a fallback.
                CommonUtils.openPlayStoreLink(((MainMenuAdController) owner).fragment.requireContext(),
                        new NewVersionSettings().getPreferences().getString("NEW_APP_URL_KEY", ""));
                break;
            case 6:
                CommonUtils.logoutAndFinish(((MainMenuAdController) owner).fragment.requireActivity());
                break;
            case 7: {
                MainViewFragment fragment = ((MainMenuAdController) owner).fragment;

                Context requireContext = fragment.requireContext();

                IntentDispatcher browserView = fragment.browserView;

                String pageUrl;
                // The current tab's URL is read only when the browser view has content. Otherwise
                // it is empty, fails the isNotEmpty check, and no extra is added to the intent.
                if (browserView.hasContent()) {
                    pageUrl = ((BrowserViewContainer) browserView.content).tabController.getCurrentUrl();
                } else {
                    pageUrl = "";
                }

                int i = SettingsActivity.NO_FLAGS;
                Intent intent = new Intent(requireContext, SettingsActivity.class);
                if (CommonUtils.isNotEmpty(pageUrl)) {
                    intent.putExtra("current_page_url", pageUrl);
                }
                requireContext.startActivity(intent);
                break;
            }

            case 8: {
                MainViewFragment fragment = ((MainMenuAdController) owner).fragment;
                // The referrer value is percent-encoded by hand: %3D is '=' and %26 is '&'. This
                // yields utm_source=<this package>&utm_campaign=in_house.
                String url = "market://details?id=com.example.recorder&referrer=" + "utm_source%3D" + App.context.getPackageName() + "%26utm_campaign%3Din_house";
                CommonUtils.openPlayStoreLink(fragment.requireContext(), url);
                Analytics.logEvent("in_house_banner_main_menu", "stream_recorder");
                break;
            }

            default:
                // Reached by the tutorial button, which is built with action 9.
                Checker.openTutorial(((MainMenuAdController) owner).fragment.requireContext());
                break;
        }

        // Runs after whichever branch completed, so every menu action also closes the drawer.
        activity.closeStartDrawer();
    }
}
