/*
 * Fragment that swaps among three view controllers, for browser, files and downloads, inside the
 * container it receives, and forwards lifecycle, menu, configuration and back-press events to the
 * current one. The views are built in onCreateView and picked from the start-view extra of the
 * activity intent, else from the index saved in the shared TaggedHolder. switchView brings the old
 * view down to stopped and the new one up to resumed. StartupManager is registered in onCreate and
 * unregistered in onDestroy, while a MainMenuAdController is made per view creation. State is
 * saved both to the Bundle and to TaggedHolder.
 */
package app.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.App;
import app.bookmarks.TaggedHolder;
import app.ads.bridge.AdBridge;
import app.config.AdConfig;
import app.core.BackgroundRunner;
import app.files.BrowserViewContainer;
import drawer.DrawerHost;
import drawer.StartDrawerHost;
import drawer.ActivityCallbacks;
import ui.mainmenu.MainMenuController;
import ui.mainmenu.MainMenuDrawerListener;
import app.presenters.PresenterFactory;
import app.presenters.StartPagePresenterFactory;
import app.config2.ConfigProvider;
import app.settings.AppSettings;
import kotlin.Unit;
import tabs.BrowserTab;

import java.util.ArrayList;
import java.util.List;

import valnonix.apps.vd.activity.MasterActivity;

import viewcontroller.ViewController;

public class MainViewFragment extends Fragment implements IntentRoutable, SharedPreferences.OnSharedPreferenceChangeListener {

    public PresenterFactory browserView;
    public StartPagePresenterFactory fileView;
    public PresenterFactory downloadView;
    /**
     * Null until the first switchView; onBackPressed, onCreateOptionsMenu and
     * onOptionsItemSelected dereference it unchecked, so they rely on onCreateView having run.
     */
    public ViewController currentView;
    /**
     * Parent passed to onCreateView; switchView replaces its children with the current view's
     * root.
     */
    public ViewGroup container;
    /**
     * Bundle from onCreate, handed to a view when switchView creates it; all three views receive
     * the same bundle.
     */
    public Bundle savedState;
    /**
     * Created in onCreateView; onStart, onStop, onDestroy and onSaveInstanceState use it
     * unchecked, so they rely on a view having been created.
     */
    public MainMenuAdController menuAdController;
    public final StartupManager receiverHelper;

    public MainViewFragment() {
        // Mode 1 makes the receiver switch to the browser view before loading an incoming URL.
        receiverHelper = new StartupManager(new WebBrowserMessageReceiver(this, 1), new AdBridge(this, 25));
    }

    @Override
    public final void handleIntent(Intent intent) {
        handleIntentRoute(intent);
    }

    public final void switchView(ViewController newView) {
        // Switching to the view already shown does nothing, so a repeated intent neither restarts
        // it nor rebuilds the container.
        if (newView == currentView) {
            return;
        } else {
            // The outgoing view is paused and stopped but not destroyed, so it keeps its state for
            // a later switch back; onDestroy destroys all three.
            if (currentView != null) {
                if (currentView.isResumed()) {
                    currentView.onPause();
                }
                if (currentView.isStarted()) {
                    currentView.onStop();
                }
            }
        }
        DrawerHost DrawerActivityInstance = (DrawerHost) this.requireActivity();
        MasterActivity MasterActivityInstance = (MasterActivity) DrawerActivityInstance;
        // Lock mode 1 is DrawerLayout's locked-closed mode, keeping the end navigation drawer shut
        // and unswipeable while a view is switched.
        MasterActivityInstance.drawerLayout.setDrawerLockMode(1, MasterActivityInstance.endNavigationView);
        currentView = newView;
        if (newView != null) {
            ActivityCallbacks ToolbarActivityInstance = (ActivityCallbacks) this.requireActivity();
            MasterActivity MasterActivityInstance2 = (MasterActivity) ToolbarActivityInstance;
            MasterActivityInstance2.toolbarHolder.refresh();
            this.requireActivity().invalidateOptionsMenu();
            StartDrawerHost MenuActivityInstance = (StartDrawerHost) this.requireActivity();
            MasterActivity MasterActivityInstance3 = (MasterActivity) MenuActivityInstance;
            MasterActivityInstance3.setToolbarShown(false);
            // Each check advances the view one lifecycle step, so a fresh view goes through
            // attach, create, start and resume in one call, while a view that was only stopped
            // gets just onStart and onResume.
            if (newView.isInitial()) {
                newView.attach(this.requireContext());
            }
            if (newView.isAttached()) {
                newView.onCreate(savedState);
                newView.onCreateView(LayoutInflater.from(this.requireContext()), container, savedState);
            }
            if (newView.isCreated()) {
                newView.onStart();
            }
            if (newView.isStarted()) {
                newView.onResume();
            }
        }
        // The container is refilled from currentView whatever the argument was, so callers must
        // pass a non-null view.
        ViewController vc = currentView;
        container.removeAllViews();
        container.addView(vc.getView());
    }

    /**
     * True only when the APP_START_VIEW extra equals action exactly; a missing bundle or extra
     * gives false.
     */
    public static boolean hasStartViewExtra(String action, Intent i) {
        String startView = null;
        if (i.getExtras() != null) {
            startView = i.getExtras().getString("APP_START_VIEW");
        }
        return startView != null && startView.equals(action);
    }

    /**
     * Returns whether the intent named one of the three views, which onCreateView uses to decide
     * whether to fall back to the restored view.
     */
    public final boolean handleIntentRoute(Intent i) {
        if (hasStartViewExtra("SHOW_BROWSER_VIEW_PARAM", i)) {
            switchView(browserView);
            return true;
        } else if (hasStartViewExtra("SHOW_FILE_VIEW_PARAM", i)) {
            switchView(fileView);
            return true;
        } else if (hasStartViewExtra("SHOW_DOWNLOAD_VIEW_PARAM", i)) {
            switchView(downloadView);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onBackPressed() {
        // The current view's result tells the caller whether the back press was consumed.
        return currentView.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewController vc = currentView;
        if (vc != null) {
            vc.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        receiverHelper.register(this);
        // Kept for switchView, which hands it to each view when it first creates it.
        savedState = savedInstanceState;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        currentView.createOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container0, Bundle savedInstanceState) {
        this.container = container0;
        MainMenuAdController controller = new MainMenuAdController(this);
        menuAdController = controller;
        TaggedHolder i = TaggedHolder.getInstance();
        // The flag is removed as it is read, so a menu open at save time reopens once only; with
        // no entry it counts as false.
        Object recreate = ((ArrayMap) i.value).remove("MASTER_FRAGMENT_MAIN_MENU_RECREATE");
        boolean shouldShowAd = (Boolean) (recreate != null ? recreate : Boolean.FALSE);
        if (shouldShowAd) {
            controller.show();
        }
        // Posted on the main handler after SETUP_DELAY_MILLIS; onDestroy removes it so it cannot
        // run after teardown.
        BackgroundRunner.mainHandler.postDelayed(controller.closeTask, MainMenuController.SETUP_DELAY_MILLIS);
        MasterActivity activity = controller.activity;
        activity.addDrawerListener(new MainMenuDrawerListener(controller, 2));
        // The second drawer listener is added only while the menu is not yet inflated.
        if (!controller.isInflated()) {
            activity.addDrawerListener(new MainMenuDrawerListener(controller, 1));
        }
        List locations = AdConfig.ALL_LOCATIONS;
        // Paired with removeUpdateListener in onDestroy.
        ConfigProvider.configInstance.addUpdateListener(controller.configListener);
        this.browserView = new PresenterFactory(1);
        StartPagePresenterFactory files;
        // API 30 (Android 11) and later get file view variant 1, earlier releases variant 0; both
        // start with a null home URL.
        if (Build.VERSION.SDK_INT >= 30) {
            files = new StartPagePresenterFactory(1);
            files.homeUrl = null;
        } else {
            files = new StartPagePresenterFactory(0);
            files.homeUrl = null;
        }
        this.fileView = files;
        this.downloadView = new PresenterFactory(0);
        // An explicit start view in the launching intent wins over the view restored from saved
        // state.
        if (!handleIntentRoute(requireActivity().getIntent())) {
            // Restore the view that was shown before recreation
            TaggedHolder i0 = TaggedHolder.getInstance();
            if (i0.containsKey("MASTER_FRAGMENT_CURRENT_VC")) {
                // Index as written by onSaveInstanceState: 0 browser, 1 files, 2 downloads; any
                // other value, or no saved entry, falls back to the browser view.
                int _currentView = (Integer) i0.removeRequiredEntry("MASTER_FRAGMENT_CURRENT_VC");
                if (_currentView == 0) {
                    switchView(browserView);
                } else if (_currentView == 1) {
                    switchView(fileView);
                } else if (_currentView == 2) {
                    switchView(downloadView);
                } else {
                    switchView(browserView);
                }
            } else {
                switchView(browserView);
            }
        }
        TaggedHolder preferences = AppSettings.preferences;
        // MainFragment sets the same flag, so whichever screen shows first claims it; here the
        // first showing opens the menu and closes the start drawer without animation.
        if (!preferences.getBooleanPref("wasApplicationMainViewShowed", false)) {
            preferences.putBooleanPref("wasApplicationMainViewShowed", true);
            MainMenuController menu = this.menuAdController;
            menu.show();
            MasterActivity host = menu.activity;
            host.drawerLayout.closeDrawer(host.startNavigationView, false);
        }
        ((ArrayMap) TaggedHolder.getInstance().value).put("d", Unit.INSTANCE);
        // Returns null: the content is placed into the passed container by switchView, not into a
        // view owned by this fragment.
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        receiverHelper.unregister(this);
        MainMenuController menu = this.menuAdController;
        // Cancels the close task posted in onCreateView if it has not run yet.
        BackgroundRunner.mainHandler.removeCallbacks(menu.closeTask);
        List locations = AdConfig.ALL_LOCATIONS;
        ConfigProvider.configInstance.removeUpdateListener(menu.configListener);
        // All three views are destroyed here, not only the current one, because switchView only
        // stops the views it leaves.
        if (!browserView.isDestroyed()) {
            browserView.onDestroy();
        }
        if (!fileView.isDestroyed()) {
            fileView.onDestroy();
        }
        if (!downloadView.isDestroyed()) {
            downloadView.onDestroy();
        }
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        ViewController vc = currentView;
        if (vc != null) {
            vc.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return currentView.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        ViewController vc = currentView;
        // Pause, resume, start and stop are forwarded only when the view is in the matching prior
        // state, keeping it in step with the fragment.
        if (vc != null && vc.isResumed()) {
            currentView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ViewController vc = currentView;
        if (vc != null && vc.isStarted()) {
            currentView.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TaggedHolder i = TaggedHolder.getInstance();
        // For example, with the download view current the id is 2; a current view that is neither
        // the file nor the download view saves 0.
        int id = 0;
        if (currentView != browserView) {
            if (currentView == fileView) {
                id = 1;
            } else if (currentView == downloadView) {
                id = 2;
            }
        }
        i.putSerializable("MASTER_FRAGMENT_CURRENT_VC", id);
        // Every view not yet destroyed writes into the same outState bundle.
        if (!browserView.isDestroyed()) {
            browserView.onSaveInstanceState(outState);
        }
        if (!fileView.isDestroyed()) {
            fileView.onSaveInstanceState(outState);
        }
        if (!downloadView.isDestroyed()) {
            downloadView.onSaveInstanceState(outState);
        }
        TaggedHolder i0 = TaggedHolder.getInstance();
        // Records whether the start drawer is open so onCreateView reopens the menu after
        // recreation; false when the menu was never inflated.
        boolean saveFilter = menuAdController.isInflated() ? menuAdController.activity.isStartDrawerOpen() : false;
        i0.putSerializable("MASTER_FRAGMENT_MAIN_MENU_RECREATE", saveFilter);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key == null) {
            return;
        }
        if (key.equals("webContentDarkening")) {
            // Browser settings are applied only once the browser view has content; earlier changes
            // are not applied by this handler.
            boolean areTabsCreated = browserView.hasContent();
            if (areTabsCreated) {
                BrowserViewContainer tab = (BrowserViewContainer) browserView.content;
                for (BrowserTab t : (ArrayList<BrowserTab>) tab.tabController.tabs) {
                    t.refreshDarkening();
                }
            }
        } else if (key.equals("browserUserAgent")) {
            boolean b0 = browserView.hasContent();
            if (b0) {
                BrowserViewContainer tab = (BrowserViewContainer) browserView.content;
                tab.applyUserAgent();
            }
        } else if (key.equals("browserSaveTabs")) {
            boolean b1 = browserView.hasContent();
            if (b1) {
                BrowserViewContainer tab = (BrowserViewContainer) browserView.content;
                tab.saveIncognitoTabs();
            }
        } else if (key.equals("downloadDirectoryRoot")) {
            // Both the download directory key and the file path key recompute the file view's home
            // URL from the download directory.
            fileView.setHomeUrl(AppSettings.getDownloadDirectory());
        } else if (key.equals("fileShowCurrentFilePath")) {
            fileView.setHomeUrl(AppSettings.getDownloadDirectory());
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        receiverHelper.showBatteryOptimizationDialog();
        MainMenuController menu = this.menuAdController;
        MasterActivity activity = menu.activity;
        // The drawer listener added here is removed in onStop; it is added only while the menu is
        // not inflated, but removal is unconditional.
        activity.updateDrawerSwipeLock();
        if (!menu.isInflated()) {
            activity.addDrawerListener(menu.drawerListener);
        }
        ViewController vc = currentView;
        if (vc != null && vc.isCreated()) {
            currentView.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Undoes the receiver registration made by showBatteryOptimizationDialog in onStart.
        App.unregisterLocalReceiver(receiverHelper.consentManager);
        MainMenuController menu = this.menuAdController;
        menu.activity.removeDrawerListener(menu.drawerListener);
        ViewController vc = currentView;
        if (vc != null && vc.isStarted()) {
            currentView.onStop();
        }
    }

}
