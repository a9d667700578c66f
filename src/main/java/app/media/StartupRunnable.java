/*
 * run performs one startup job picked by mode and then returns; mode 4 does nothing, and mode 10
 * or any unlisted value falls to the default. Mode 0 warms up classes and preference files, and
 * mode 1 waits and then runs the staged startup tasks. The others each do one job: clearing the
 * tab screenshot folder, opening the writable database, or preparing the download directory and
 * its gallery setting.
 */
package app.media;

import android.os.Handler;

import com.applovin.impl.d7_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import app.consent.ConsentManager;

import database.DatabaseHelper;

import defaults.PreferenceDefaults;

import app.gopro.SortableOption;

import app.dialog3.AppShareDialogRules;
import app.dialog3.GoProDialogRules;
import app.dialog3.RateUsPrompt;

import features.AdBlockFeatureFlags;

import app.media5.MediaStoreHelper;


import java.io.File;

import valnonix.apps.vd.activity.MasterActivity;
import valnonix.apps.vd.activity.SettingsActivity;
import valnonix.apps.vd.application.MyApplication;

import notifications.NewAppNotifier;

import prefs.PreferencesLoader;

import feedback.dialog.ChoiceItem;

import app.settings.AppSettings;

import startup.StartupTasks;

import tabs.TabScreenshotStore;

import app.core.BackgroundRunner;

public final class StartupRunnable implements Runnable {

    public final int mode;

    public StartupRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Touch singletons and preload preference files off the main thread.
                MyApplication application = MyApplication.instance;
                PreferenceDefaults.apply();
                StartupTasks.initialize();
                // Reading a static field initializes its class if that has not happened yet, so
                // each rules class is set up before its own preference file is preloaded.
                ChoiceItem shareSettings = AppShareDialogRules.appShareConfig;
                PreferencesLoader.preload("AppShareDialog");
                SortableOption goProSettings = GoProDialogRules.goProConfig;
                PreferencesLoader.preload("GoProDialog");
                ChoiceItem rateUsSettings = RateUsPrompt.rateUsConfig;
                PreferencesLoader.preload("RateUs");
                PreferencesLoader.preload("downloadProblemDialogStateSettings");
                int notificationId = NewAppNotifier.notificationId;
                PreferencesLoader.preload("NewAppNotification");
                PreferencesLoader.preload("AppTutorial");
                // getClass only forces the singleton to be created; the result is discarded.
                ConsentManager.getInstance().getClass();
                PreferencesLoader.preload("__GOOGLE_FUNDING_CHOICE_SDK_INTERNAL__");
                ads.AdManager.getInterstitialManager().getClass();
                PreferencesLoader.preload("PrefsInterstitialSingleton");
                return;
            }
            case 1: {
                try {
                    // The sleep delays all three stages; an interrupt during it skips all of them
                    // and is swallowed.
                    Thread.sleep(MyApplication.STARTUP_DELAY_MILLIS);
                    StartupTasks.runDelayedTasks();
                    StartupTasks.runDeferredTasks();
                    // The optional stage runs only after the delayed and deferred stages finish,
                    // and only while the ad block flag is on.
                    if (AdBlockFeatureFlags.isEnabled()) {
                        StartupTasks.runOptionalTasks();
                    }
                } catch (InterruptedException e) {
                }
                return;
            }
            case 2: {
                d7_2.c();
                return;
            }
            case 3: {
                com.vungle.ads.p_2.b();
                return;
            }
            case 4: {
                // Leaves the switch with no work, as mode 5 does after its delete.
                break;
            }
            case 5: {
                Object lock = TabScreenshotStore.LOCK;
                Handler handler = BackgroundRunner.mainHandler;
                File externalFilesDir = MyApplication.getInstance().getExternalFilesDir(null);
                // The screenshot folder sits in the app's external files directory, and
                // DownloadFileDeleter is given that folder to delete.
                File targetDirectory = new File(externalFilesDir,
                        ".tab_screen_shots");
                new app.multi.DownloadFileDeleter(targetDirectory).delete();
                break;
            }
            case 6: {
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
            case 7: {
                int requestCode = MasterActivity.DEFAULT_REQUEST_CODE;
                // Only opens the writable database; the handle is not kept.
                DatabaseHelper.getInstance().getWritableDatabase();
                return;
            }
            case 8: {
                int requestCode = MasterActivity.DEFAULT_REQUEST_CODE;
                MediaStoreHelper helper = MyApplication.getInstance()
                        .getAppComponent();
                String directory = AppSettings.getDownloadDirectory();
                boolean shouldCreate = AppSettings.shouldUpdateGallery();
                helper.getClass();
                // Applies the saved gallery setting to the current download directory; the default
                // case repeats this exact step.
                MediaStoreHelper.toggleNoMedia(directory,
                        shouldCreate);
                return;
            }
            case 9: {
                int requestCode = MasterActivity.DEFAULT_REQUEST_CODE;
                String directory = AppSettings.getDownloadDirectory();
                // mkdirs does nothing if the directory exists, and its false result on failure is
                // ignored.
                new File(directory).mkdirs();
                return;
            }
            // Mode 10 and every value not listed above end here.
            default: {
                MediaStoreHelper helper = MyApplication.getInstance()
                        .getAppComponent();
                String directory = AppSettings.getDownloadDirectory();
                boolean shouldCreate = AppSettings.shouldUpdateGallery();
                helper.getClass();
                MediaStoreHelper.toggleNoMedia(directory,
                        shouldCreate);
            }
        }
    }
}
