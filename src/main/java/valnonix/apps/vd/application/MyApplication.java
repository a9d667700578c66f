/*
 * Sets up process-wide state when the application is created and reacts to foreground changes.
 * onCreate fills App's static context and preferences and installs a ForegroundTracker as activity
 * lifecycle callbacks. It then wires analytics and remote config, picks the night mode from the
 * saved theme, and adds itself to the tracker's listener entries. onForeground and onBackground
 * resume or pause WebView timers, and onForeground sends download intents to DownloadService.
 * getInstance depends on the static instance that the constructor sets.
 */
package valnonix.apps.vd.application;

import app.media.loader.AdBlockManager;

import app.analytics2.Analytics;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import app.bookmarks.TaggedHolder;

import com.applovin.impl.h8_2;
import com.bumptech.glide.c_2;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.util3.CommonUtils;

import app.config.AdConfig;

import app.core.AbstractEncoder;

import app.download2.DownloadLauncher;

import factory.DefaultFactory;

import flags.IntFlags;

import foreground.ForegroundTracker;

import app.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lifecycle.ForegroundListener;

import listener.ListenerEntry;

import app.media5.MediaStoreHelper;

import valnonix.apps.vd.downloadmanager.service.DownloadService;

import pool.BoundedPool;

import pro.ProStatus;

import registry.Registry;

import app.config2.ConfigProvider;
import app.config2.RemoteConfig;

import app.analytics.ActivityNameChecker;
import app.analytics.AnalyticsReporter;

import app.settings.AppSettings;

import app.media.SecurityProviderListener;
import app.media.StartupRunnable;
import app.media.StreamHandlerInstaller;

import androidx.appcompat.app.AppCompatDelegate;

import app.util.ContextUtils;

public class MyApplication extends Application implements ForegroundListener {
    public static final long STARTUP_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);
    public static MyApplication instance;
    public MediaStoreHelper appComponent;
    public boolean inForeground = true;
    public boolean launchPending = false;
    public BoundedPool sessionTracker;
    /**
     * Set by the first onForeground so the application-start download intent goes out once per
     * process.
     */
    public boolean startupHandled = false;

    @Override
    public final void onBackground() {
        // A throwaway WebView is enough because pauseTimers and resumeTimers act on every WebView
        // in the process.
        new WebView(this).pauseTimers();
        this.inForeground = false;
    }

    @Override
    public final void onForeground() {
        new WebView(this).resumeTimers();
        // Only the first foreground sends DOWNLOAD_ON_APPLICATION_START. Every foreground,
        // including that first one, then sends DOWNLOAD_ON_ENTER_FOREGROUND, so the service sees
        // the start intent before the first enter-foreground one.
        if (!this.startupHandled) {
            new DownloadLauncher().dispatch(new Intent("DOWNLOAD_ON_APPLICATION_START", null, getInstance(), DownloadService.class));
            this.startupHandled = true;
        }
        new DownloadLauncher().dispatch(new Intent("DOWNLOAD_ON_ENTER_FOREGROUND", null, getInstance(), DownloadService.class));
        this.inForeground = true;
    }

    public MyApplication() {
        instance = this;
    }

    /**
     * Throws RuntimeException instead of returning null when no instance has been set.
     */
    public static MyApplication getInstance() {
        MyApplication myApplication = instance;
        if (myApplication != null) {
            return myApplication;
        }
        throw new RuntimeException("Application instance is null");
    }

    /**
     * Creates the MediaStoreHelper with this application as its context on the first call and
     * returns that same object on later calls.
     */
    public final MediaStoreHelper getAppComponent() {
        if (this.appComponent == null) {
            MediaStoreHelper mediaStoreHelper = new MediaStoreHelper();
            mediaStoreHelper.context = this;
            this.appComponent = mediaStoreHelper;
        }
        return this.appComponent;
    }

    /**
     * Adds an entry only when find returns null for the listener, so registering twice keeps one
     * entry. BoundedPool.tracker must already exist, which onCreate ensures before it calls this.
     */
    public final void registerListener(ForegroundListener foregroundListener) {
        ForegroundTracker foregroundTracker = BoundedPool.tracker;
        if (foregroundTracker.find(foregroundListener) == null) {
            ListenerEntry listenerEntry = new ListenerEntry();
            listenerEntry.listener = foregroundListener;
            foregroundTracker.entries.add(listenerEntry);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Moves the last stored night bits into c_2.k and stores the current ones in c_2.l; uiMode
        // & 48 keeps only the Configuration.UI_MODE_NIGHT_MASK bits (0x30).
        c_2.k = c_2.l;
        c_2.l = App.context.getResources().getConfiguration().uiMode & 48;
        // c_2.m0 runs only when the saved theme is 1 and the night bits changed, for example from
        // 16 (UI_MODE_NIGHT_NO) to 32 (UI_MODE_NIGHT_YES).
        if (AppSettings.getAppTheme() == 1) {
            int previousUiMode = c_2.k;
            int currentUiMode = c_2.l;
            if (previousUiMode != currentUiMode) {
                c_2.m0();
            }
        }
    }

    @Override
    public final void onCreate() {
        // Sets instance again only if it is still null, before super.onCreate runs.
        if (instance == null) {
            instance = this;
        }
        super.onCreate();
        // Filled only once; the preferences file is the package name plus _preferences, opened
        // with mode 0 (MODE_PRIVATE).
        if (App.context == null) {
            App.context = this;
            App.application = this;
            App.preferences = getSharedPreferences(getPackageName() + "_preferences", 0);
        }
        // The tracker is created and registered for activity callbacks only once, and must exist
        // before registerListener below reads BoundedPool.tracker.
        if (BoundedPool.tracker == null) {
            ForegroundTracker foregroundTracker = new ForegroundTracker();
            foregroundTracker.entries = new ArrayList<>();
            foregroundTracker.startedCount = 0;
            BoundedPool.tracker = foregroundTracker;
            registerActivityLifecycleCallbacks(foregroundTracker);
        }
        TaggedHolder taggedHolder = new TaggedHolder(16, false);
        taggedHolder.value = FirebaseAnalytics.getInstance(this);
        Analytics.tracker = taggedHolder;
        taggedHolder.initialize();
        // Any earlier ActivityNameChecker is unregistered before the new one is registered, so at
        // most one checker from here sits in the callbacks.
        ActivityNameChecker activityNameChecker = AnalyticsReporter.activityListener;
        if (activityNameChecker != null) {
            App.application.unregisterActivityLifecycleCallbacks(activityNameChecker);
            AnalyticsReporter.activityListener = null;
        }
        ActivityNameChecker activityNameChecker2 = new ActivityNameChecker();
        AnalyticsReporter.activityListener = activityNameChecker2;
        App.application.registerActivityLifecycleCallbacks(activityNameChecker2);
        (Analytics.errorReporter = new AdBlockManager(23)).reset();
        // Read only so that the class is loaded at this point.
        List locations = AdConfig.ALL_LOCATIONS;
        // RemoteConfig starts not ready with empty lists of capacity 4. It is published in
        // ConfigProvider here so that the StreamHandlerInstaller callback can be added to it at
        // the end of onCreate.
        RemoteConfig remoteConfig = new RemoteConfig();
        remoteConfig.ready = false;
        remoteConfig.callbacks = new ArrayList<>(4);
        remoteConfig.updateListeners = new ArrayList<>(4);
        ConfigProvider.configInstance = remoteConfig;
        // http.keepAlive is the standard JVM property; false turns off persistent HTTP connections
        // for URLConnection in this process.
        System.setProperty("http.keepAlive", "false");
        AbstractEncoder.edgeToEdgeEnabler = new ProStatus(9);
        DefaultFactory defaultFactory = new DefaultFactory(9);
        // Read only so that the class is loaded at this point.
        Registry registry = Registry.instance;
        // Installs the default factory under the Registry class lock only if none is set yet, so a
        // factory set earlier is kept.
        synchronized (Registry.class) {
            if (Registry.factory == null) {
                Registry.factory = defaultFactory;
            }
        }
        this.sessionTracker = new BoundedPool(12);
        registerListener(this);
        this.inForeground = true;
        this.launchPending = false;
        // Both fields start with the same startup value, so the first onConfigurationChanged
        // compares against it.
        c_2.l = c_2.k = App.context.getResources().getConfiguration().uiMode & 48;
        TaggedHolder taggedHolder2 = AppSettings.preferences;
        // On a launch where wasApplicationLaunched is still false, appTheme is seeded with one
        // value on API 29 and above and another below, then c_2.m0 is called.
        if (!taggedHolder2.getBooleanPref("wasApplicationLaunched", false)) {
            if (Build.VERSION.SDK_INT >= 29) {
                taggedHolder2.putStringPref("appTheme", h8_2.w(1));
            } else {
                taggedHolder2.putStringPref("appTheme", h8_2.w(3));
            }
            c_2.m0();
        }
        // Ordinal 0 gives -1 (MODE_NIGHT_FOLLOW_SYSTEM), 1 gives MODE_NIGHT_NO, 2 gives
        // MODE_NIGHT_YES, and any other ordinal leaves the default night mode unchanged.
        int themeIndex = IntFlags.ordinal(AppSettings.getAppTheme());
        if (themeIndex != 0) {
            if (themeIndex == 1) {
                AppCompatDelegate.setDefaultNightMode(1);
            } else if (themeIndex == 2) {
                AppCompatDelegate.setDefaultNightMode(2);
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(-1);
        }
        CommonUtils.applyPinLockSettings();
        ContextUtils.runInBackground(new StartupRunnable(0));
        ContextUtils.runInBackground(new StartupRunnable(1));
        // Asks Play services to update the security provider asynchronously and reports the result
        // to SecurityProviderListener.
        ProviderInstaller.installIfNeededAsync(this, new SecurityProviderListener());
        ConfigProvider.configInstance.addCallback(new StreamHandlerInstaller());
    }
}
