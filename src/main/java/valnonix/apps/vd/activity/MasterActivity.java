/*
 * Hosts the app's main screen: one content fragment in contentFrame, a toolbar, and start and end
 * navigation drawers. onCreate builds everything in order: splash theme and layout, toolbar and
 * progress bar, an optional hamburger toggle, drawer lock modes from the swipe preference, then
 * the main fragment. It also writes first-launch defaults, migrates the download directory setting
 * on API 30+, and requests ad consent. Drawer lock modes outlive recreation through TaggedHolder:
 * onSaveInstanceState writes them and the end of onCreate reads them back. Results from launch
 * reach their callbacks through activityResultCallbacks. The content fragment must implement
 * IntentRoutable, because back presses and new intents are cast to it.
 */
package valnonix.apps.vd.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.analytics.AnalyticsReporter;
import ui.SlideAnimation;
import app.App;
import colors.ColorUtils;
import components.ComponentContainer;
import app.consent.ConsentManager;
import consent.ConsentUpdateFailureListener;
import drawer.ActivityCallbacks;
import drawer.DrawerHost;
import drawer.EndDrawerHost;
import drawer.StartDrawerHost;
import files.Analytics;
import app.core.AbstractEncoder;
import holder.ProviderHolder;
import lists.ListUtils;
import app.ui.TaggedWrapper;
import pro.ProStatus;
import activity.result.ResultCallback;
import activity.result.ResultLauncher;
import app.settings.AppSettings;
import app.media.StartupRunnable;
import state.StateKeys;
import app.storage.StorageProvider;
import app.bookmarks.TaggedHolder;
import app.main.IntentRoutable;
import app.main.MainFragment;
import app.main.MainViewFragment;
import app.main.PolicyAcceptFragment;
import app.util.ContextUtils;
import json.FileChooser;

import com.applovin.impl.h8_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.m_2;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import h.u0_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import valnonix.apps.libcommon.activity.ActivityRecentAppsSecurityLifecycleObserver;
import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

import androidx.core.view.ViewCompat;

public class MasterActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ActivityCallbacks, StartDrawerHost, EndDrawerHost, DrawerHost, ResultLauncher {

    public static final int DEFAULT_REQUEST_CODE = 0;

    public androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public ViewGroup startDrawerContent;
    public ViewGroup endDrawerContent;
    public NavigationView startNavigationView;
    public NavigationView endNavigationView;
    public ActionBarDrawerToggle drawerToggle;

    public Fragment currentFragment;

    /**
     * Holds the toolbar container view in its value field; setToolbarShown reads and animates that
     * view's top margin through it.
     */
    public ProviderHolder toolbarContainerController;
    public ComponentContainer toolbarHolder;
    /**
     * Built in onCreate around the toolbar progress bar, with enabled set to true.
     */
    public FileChooser toolbarProgressController;

    public int pendingStartDrawerLockMode;
    public int pendingEndDrawerLockMode;

    public ProStatus cleanupHelper;

    /**
     * Maps a request code (boxed Integer) to its ResultCallback. launch adds an entry and
     * onActivityResult removes it before calling it, so each callback runs at most once. A second
     * launch with the same code replaces the earlier callback.
     */
    public final HashMap activityResultCallbacks = new HashMap();

    /**
     * Policy acceptance comes first: a stored accepted version below 2, or none (read as 0), gives
     * PolicyAcceptFragment. Otherwise drawer mode 1 gives MainViewFragment and any other mode
     * gives MainFragment. For example, stored version 1 shows the policy screen, and version 2
     * with mode 1 shows MainViewFragment.
     */
    public static Fragment createMainFragment() {
        SharedPreferences prefs = (SharedPreferences) AppSettings.preferences.value;
        if (prefs.getInt("currentAcceptedPolicyVersion", 0) < 2) return new PolicyAcceptFragment();
        else {
            boolean useViewPager;
            try {
                // onCreate makes the same check to decide whether to add the hamburger toggle, so
                // the fragment choice and the toolbar agree.
                useViewPager = ListUtils.getDrawerMode("DRAWER") == 1;
            } catch (Exception ignored) {
                // Falls back to the drawer mode when the lookup fails
                useViewPager = true;
            }
            if (useViewPager) return new MainViewFragment();
            else return new MainFragment();
        }
    }

    public final void addDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerLayout.addDrawerListener(listener);
    }

    public final void closeEndDrawer() {
        drawerLayout.closeDrawer(endNavigationView, true);
    }

    public final void closeStartDrawer() {
        drawerLayout.closeDrawer(startNavigationView, true);
    }

    public final boolean isStartDrawerOpen() {
        return drawerLayout.isDrawerOpen(startNavigationView);
    }

    public final void removeDrawerListener(DrawerLayout.DrawerListener listener) {
        // A null listener is ignored instead of being passed on to DrawerLayout.
        if (listener != null) {
            drawerLayout.removeDrawerListener(listener);
        }
    }

    /**
     * Showing slides the container's top margin from its current value back to 0 over 250 ms. For
     * example, a top margin of -56 gives a delta of 56. When the margin is already 0 the delta is
     * 0 and no animation starts. Hiding goes through hideToolbar(0) instead.
     */
    public final void setToolbarShown(boolean shown) {
        ProviderHolder container = toolbarContainerController;
        if (shown) {
            androidx.interpolator.view.animation.LinearOutSlowInInterpolator interpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
            int topMargin = ((ViewGroup.MarginLayoutParams) ((ViewGroup) container.value).getLayoutParams()).topMargin;
            int delta = 0 - topMargin;
            if (delta != 0) {
                Animation animation = new SlideAnimation(container, topMargin, delta);
                animation.setDuration(250L);
                animation.setInterpolator(interpolator);
                ((ViewGroup) container.value).startAnimation(animation);
            }
        }
        else container.hideToolbar(0);
    }

    /**
     * An open end drawer is closed first. Otherwise the start drawer flips between open and
     * closed. The menu key and the toolbar home item both use this.
     */
    public final void toggleStartDrawer() {
        if (drawerLayout.isDrawerOpen(endNavigationView)) closeEndDrawer();
        else if (isStartDrawerOpen()) closeStartDrawer();
        else drawerLayout.openDrawer(startNavigationView, true);
    }

    /**
     * This method only unlocks. Locking both drawers when swiping is off is done by onCreate and
     * onSharedPreferenceChanged. Each unlock method checks the preference again itself.
     */
    public final void updateDrawerSwipeLock() {
        if (AppSettings.preferences.getBooleanPref("gestureDrawerSwipeEnabled", AppSettings.gestureDrawerSwipeEnabled)) {
            unlockStartDrawer();
            unlockEndDrawer();
        }
    }

    public final void unlockEndDrawer() {
        // Lock mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED.
        if (AppSettings.preferences.getBooleanPref("gestureDrawerSwipeEnabled", AppSettings.gestureDrawerSwipeEnabled)) drawerLayout.setDrawerLockMode(0, endNavigationView);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Only request codes registered through launch reach a callback; results for any other
            // code are ignored. The entry is removed before the callback runs, so that callback
            // can register a new launch under the same code.
            if (activityResultCallbacks.containsKey(requestCode)) {
                ResultCallback callback = (ResultCallback) activityResultCallbacks.remove(requestCode);
                callback.onResult(resultCode, data);
            }
    }

    @Override
    public final void onBackPressed() {
        // An open start drawer takes the back press first. Otherwise the fragment handles it, and
        // if the fragment returns false the start drawer opens. super.onBackPressed is never
        // called, so back never finishes the activity here.
        if (isStartDrawerOpen()) {
            closeStartDrawer();
        } else if (!((IntentRoutable) currentFragment).onBackPressed()) {
            drawerLayout.openDrawer(startNavigationView, true);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // drawerToggle is null when the drawer mode is not 1.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The splash theme is applied before super.onCreate, using a different wrapper from API 31
        // on.
        TaggedWrapper splashScreen = Build.VERSION.SDK_INT >= 31 ? new q0.c_2(this) : new TaggedWrapper(this, 16);
        splashScreen.applySplashScreenTheme();

        AbstractEncoder.applyEdgeToEdge(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_activity);
        // Paired with the unregister call in onDestroy.
        App.preferences.registerOnSharedPreferenceChangeListener(AnalyticsReporter.preferenceListener);

        boolean newLaunch = savedInstanceState == null;

        // On a fresh launch with no saved state, the shared TaggedHolder map is cleared, which
        // drops lock modes left by an earlier instance. On recreation the map is kept, so the
        // restore at the end of onCreate finds them.
        if (newLaunch) ((ArrayMap) TaggedHolder.getInstance().value).clear();

        MyApplication.getInstance().launchPending = false;

        ContextUtils.runInBackground(new StartupRunnable(7));

        cleanupHelper = new ProStatus(29);

        {
            ViewGroup container = (ViewGroup) findViewById(R.id.toolbarContainer);
            toolbarHolder = new ComponentContainer(container);

            ProviderHolder containerController = new ProviderHolder();
            containerController.value = container;
            toolbarContainerController = containerController;

            // The toolbar inside ComponentContainer becomes the support action bar, and
            // getSupportActionBar below depends on that.
            setSupportActionBar((MaterialToolbar) toolbarHolder.toolbar);
        }

        {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.toolbarProgressBar);

            FileChooser controller = new FileChooser();
            controller.progressBar = progressBar;
            controller.enabled = true;

            toolbarProgressController = controller;
        }


        ContextUtils.applyDefaults(getSupportActionBar(), true);

        drawerLayout = (DrawerLayout) findViewById(R.id.menuDrawer);

        // Drawer mode 1, or a failed lookup, adds a hamburger toggle tied to the toolbar. Any
        // other mode leaves drawerToggle null, and onConfigurationChanged and onPostCreate check
        // for that.
        boolean useViewPager;
        try {
            useViewPager = ListUtils.getDrawerMode("DRAWER") == 1;
        } catch (Exception ignored) {
            useViewPager = true;
        }
        if (useViewPager) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, (MaterialToolbar) toolbarHolder.toolbar, 0, 0);
            drawerLayout.addDrawerListener(drawerToggle);

            ((MaterialToolbar) toolbarHolder.toolbar).setNavigationOnClickListener(new m_2(this, 13));
        }

        {
            NavigationView nv = (NavigationView) drawerLayout.findViewById(R.id.startMenuDrawer);
            startNavigationView = nv;
            startDrawerContent = (ViewGroup) nv.findViewById(R.id.startMenuDrawerContentFrame);
        }

        {
            NavigationView nv = (NavigationView) drawerLayout.findViewById(R.id.endMenuDrawer);
            endNavigationView = nv;
            endDrawerContent = (ViewGroup) nv.findViewById(R.id.endMenuDrawerContentFrame);
        }

        // DrawerLayout draws the status bar background, using the color resolved from the platform
        // statusBarColor attribute.
        drawerLayout.setStatusBarBackgroundColor(ColorUtils.resolveColor(android.R.attr.statusBarColor, drawerLayout));

        // With swiping off, both drawers use lock mode 1 (LOCK_MODE_LOCKED_CLOSED), so they open
        // only from code. With swiping on, both are unlocked.
        if (AppSettings.preferences.getBooleanPref("gestureDrawerSwipeEnabled", AppSettings.gestureDrawerSwipeEnabled)) updateDrawerSwipeLock();
        else {
            drawerLayout.setDrawerLockMode(1, startNavigationView);
            drawerLayout.setDrawerLockMode(1, endNavigationView);
        }

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the restored fragment, which is
        // reused so its state survives. currentFragment points at whatever occupies contentFrame
        // either way. commit is asynchronous, so a new fragment may not be attached yet when
        // onCreate returns.
        Fragment mf = fm.findFragmentById(R.id.contentFrame);
        if (mf == null) {
            mf = createMainFragment();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.contentFrame, mf, null);
            transaction.commit();
        }
        currentFragment = mf;

        View content = findViewById(R.id.mainFrame);
        ViewCompat.setOnApplyWindowInsetsListener(content, new u0_2(this));

        // First-launch defaults run once: the flag is written before anything else in this block.
        if (!AppSettings.preferences.getBooleanPref("wasApplicationLaunched", false)) {
            AppSettings.preferences.putBooleanPref("wasApplicationLaunched", true);

            TaggedWrapper hcc = new TaggedWrapper(this);
            // The default search engine depends on the device language, with Russian and Chinese
            // handled separately and every other language sharing one default.
            if (hcc.isLanguage("ru")) {
                AppSettings.preferences.putStringPref("browserSearchEngine", h8_2.x(6));
            } else if (hcc.isLanguage("zh")) {
                AppSettings.preferences.putStringPref("browserSearchEngine", h8_2.x(7));
            } else {
                AppSettings.preferences.putStringPref("browserSearchEngine", h8_2.x(1));
            }

            ActivityManager am = (ActivityManager) App.context.getSystemService("activity");
            App.context.getResources();
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);

            // More than 1 GiB (1073741824 bytes) of total RAM allows 2 active downloads; anything
            // less allows 1. A device with 3 GB stores "2". The value is stored as a string.
            AppSettings.preferences.putStringPref("downloadMaxActiveDownloads", Integer.toString(memInfo.totalMem > 1024 * 1024 * 1024 ? 2 : 1));

            // On API 30 and up, this records existing directories under each storage root that
            // were modified before the app was installed: an old install's default album folder.
            if (Build.VERSION.SDK_INT >= 30) {
                HashSet found = new HashSet();
                Iterator it = app.storage.ProviderHolder.getInstance().provider.directories.iterator();
                while (it.hasNext()) {
                    File absoluteDir = Analytics.toFile(new File((String) it.next(), android.support.v4.media.session.b_2.H(R.string.applicationDefaultAlbumName_Selector)).getPath());
                    // Paths for which toFile returns null are skipped.
                    if ((absoluteDir != null) && absoluteDir.isDirectory() && (absoluteDir.lastModified() < AbstractEncoder.getAppInstallTime())) {
                        found.add(absoluteDir.getAbsolutePath());
                    }
                }
                // The set is saved even when it is empty, in its own preferences file rather than
                // AppSettings.
                App.context.getSharedPreferences("oldPublicDownloadDirectoryDetectorStateSettings", 0).edit().putStringSet("foundOldInstallDirectories", found).apply();
            }
        }

        ContextUtils.runInBackground(new StartupRunnable(9));

        {
            // On API 30+, if the saved download directory is the default album folder under one of
            // the storage roots, the relative path computed by findRelativePath is stored as
            // downloadDirectoryRoot. For example, a saved directory equal to that album folder
            // under /storage/emulated/0 matches that root. Only the first match is used. When
            // toFile returns null, nothing is written and the loop stops.
            String oldDir = AppSettings.getDownloadDirectory();
            boolean upgrade = Build.VERSION.SDK_INT >= 30;
            if (upgrade) {
                Iterator i = app.storage.ProviderHolder.getInstance().provider.directories.iterator();
                while (i.hasNext()) {
                    String absoluteDirPath = new File((String) i.next(), android.support.v4.media.session.b_2.H(R.string.applicationDefaultAlbumName_Selector)).getAbsolutePath();
                    String oldDirPath = oldDir;
                    if (!oldDirPath.equals(new File(absoluteDirPath).getAbsolutePath())) continue;
                    StorageProvider storageInfo = app.storage.ProviderHolder.getInstance().provider;
                    String relativeDirPath = storageInfo.findRelativePath(oldDirPath, storageInfo.directories);
                    File newRootDir = Analytics.toFile(relativeDirPath);
                    if (newRootDir == null) {
                        new StringBuilder("!!! Can't upgrade download directory settings. Should never happen, old: ").append(oldDirPath);
                        break;
                    }
                    AppSettings.preferences.putStringPref("downloadDirectoryRoot", newRootDir.getAbsolutePath());
                    ContextUtils.runInBackground(new StartupRunnable(9));
                    break;
                }
            }
        }

        // Below API 30 a different startup task runs instead.
        if (Build.VERSION.SDK_INT < 30) {
            ContextUtils.runInBackground(new StartupRunnable(8));
        }

        // ConsentManager keeps consentInformation across activity instances. The consent update is
        // therefore requested only while it is still null, and later instances skip it. The
        // request is not tagged as under the age of consent.
        ConsentManager cm = ConsentManager.getInstance();
        if (cm.consentInformation == null) {
            ConsentRequestParameters r = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
            cm.consentInformation = UserMessagingPlatform.getConsentInformation(this);
            cm.consentInformation.requestConsentInfoUpdate(this, r, new c2.b_2(8, cm, this), new ConsentUpdateFailureListener(cm));
        }

        getLifecycle().addObserver(new ActivityRecentAppsSecurityLifecycleObserver(this));

        // Registered after drawerLayout and both navigation views are assigned, because
        // onSharedPreferenceChanged uses them.
        App.preferences.registerOnSharedPreferenceChangeListener(this);

        {
            TaggedHolder h = TaggedHolder.getInstance();

            // Lock modes saved by onSaveInstanceState are removed as they are read, so they apply
            // only once. This runs after the preference-based locking above, so a restored mode
            // overrides it.
            if (h.containsKey("MASTER_ACTIVITY_START_DRAWER_LOCK_MODE")) {
                int lockMode = (Integer) h.removeRequiredEntry("MASTER_ACTIVITY_START_DRAWER_LOCK_MODE");
                drawerLayout.setDrawerLockMode(lockMode, startNavigationView);
            }

            if (h.containsKey("MASTER_ACTIVITY_END_DRAWER_LOCK_MODE")) {
                int lockMode = (Integer) h.removeRequiredEntry("MASTER_ACTIVITY_END_DRAWER_LOCK_MODE");
                drawerLayout.setDrawerLockMode(lockMode, endNavigationView);
            }

            h.containsAllKeys("MasterActivity", StateKeys.keys);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        App.preferences.unregisterOnSharedPreferenceChangeListener(AnalyticsReporter.preferenceListener);
        App.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // 82 is KeyEvent.KEYCODE_MENU; the menu key toggles the drawers and consumes the event.
        if (keyCode == 82) {
            toggleStartDrawer();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Each new intent is handed to the current content fragment, which must implement
        // IntentRoutable.
        super.onNewIntent(intent);
        ((IntentRoutable) currentFragment).handleIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the toolbar navigation item; it toggles the drawers and
        // consumes the selection.
        if (item.getItemId() == 16908332) {
            toggleStartDrawer();
            return true;
        }
        if (drawerToggle != null) {
            if (item.getItemId() == 16908332) {
                drawerToggle.onOptionsItemSelected(item);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncing after the restore makes the toggle icon match the drawer's restored open state.
        if (drawerToggle != null) drawerToggle.syncState();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        TaggedHolder h = TaggedHolder.getInstance();
        // Lock modes are stored in TaggedHolder rather than outState and are read back at the end
        // of onCreate.
        h.putSerializable("MASTER_ACTIVITY_START_DRAWER_LOCK_MODE", drawerLayout.getDrawerLockMode(startNavigationView));
        h.putSerializable("MASTER_ACTIVITY_END_DRAWER_LOCK_MODE", drawerLayout.getDrawerLockMode(endNavigationView));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Only the swipe preference matters here, and a null key is ignored. The drawers are
        // locked or unlocked with the same rules as in onCreate.
        if (key != null) {
            if (key.equals("gestureDrawerSwipeEnabled")) {
                if (AppSettings.preferences.getBooleanPref("gestureDrawerSwipeEnabled", AppSettings.gestureDrawerSwipeEnabled)) {
                    updateDrawerSwipeLock();
                } else {
                    drawerLayout.setDrawerLockMode(1, startNavigationView);
                    drawerLayout.setDrawerLockMode(1, endNavigationView);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Cleared on every start as well as in onCreate.
        MyApplication.getInstance().launchPending = false;
    }

    public final void unlockStartDrawer() {
        if (AppSettings.preferences.getBooleanPref("gestureDrawerSwipeEnabled", AppSettings.gestureDrawerSwipeEnabled)) drawerLayout.setDrawerLockMode(0, startNavigationView);
    }

    @Override
    public final void launch(Intent intent, int requestCode, ResultCallback callback) {
        // The callback is registered before the activity starts, so the map already holds it when
        // the result arrives.
        activityResultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    public void setEndDrawerView(View view) {
        // Views are added, not replaced, so repeated calls stack views in the drawer frame.
        endDrawerContent.addView(view);
    }

    public void setStartDrawerView(View view) {
        startDrawerContent.addView(view);
    }

    /**
     * True while this activity is started and not finishing; the main menu refreshes its promo
     * rows only then.
     */
    public final boolean isActive() {
        return !isFinishing() && getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
    }
}
