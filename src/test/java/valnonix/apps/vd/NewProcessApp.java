package valnonix.apps.vd;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import app.App;
import valnonix.apps.vd.application.MyApplication;

/**
 * Host part, not a test: the app's own application as in a new process. Robolectric makes a new
 * application for every test but keeps the classes, so the statics that a real process sets once
 * (the application, its preference files, the singletons, the prompt counters, AppCompat's list of
 * live activities) would still hold the first test's. This clears them or points them at this
 * process's files before MyApplication.onCreate runs unchanged. The filter lists that the app
 * fetches at its start come from this machine, never from their real addresses.
 * robolectric.properties makes it the application of every test that names none.
 */
public class NewProcessApp extends MyApplication implements TestLifecycleApplication {

    /** Process-wide singletons and lazily opened preferences: class, static field. */
    private static final String[][] RESET = {
            {"pool.BoundedPool", "tracker"},
            {"com.bumptech.glide.d_2", "d"},
            {"ads.AdManager", "interstitialPrefs"},
            {"ads.AdManager", "interstitialManager"},
            {"ads.AdManager", "sessionCountPref"},
            {"ads.AdManager", "sinceInstallCountPref"},
            {"ads.AdManager", "firstShowDelayPref"},
            {"ads.AdManager", "requestQueue"},
            {"ads3.AdManager", "instance"},
            {"app.consent.ConsentManager", "instance"},
            {"app.bookmarks.TaggedHolder", "instance"},
            {"app.storage.ProviderHolder", "instance"},
            {"app.remoteconfig.ConfigManager", "instance"},
            {"ih.PasscodeLockManager", "instance"},
            {"pro.ProStatus", "instance"},
            {"pro.ProStatus", "manager"},
    };

    /** Settings holders made once from a preferences file: class, static field, file. */
    private static final String[][] REOPEN = {
            {"ui.dialog.DialogState", "dialogState", "dialogStateSettings"},
            {"app.pinlock.PinLockSettingsHolder", "settings", "pinLockDialogStateSettings"},
            {"app.dialog3.PlaylistDialogState", "dialogState", "playListDialogStateSettings"},
            {"app.dialog3.MobileDataDialogState", "dialogState", "mobileDataUsageDialogStateSettings"},
            {"in.FileSortSettings", "sortPrefs", "fileStateSettings"},
    };

    /** Prompt trackers that open their preferences on first use. */
    private static final String[][] TRACKERS = {
            {"app.dialog3.AppShareDialogRules", "appShareConfig"},
            {"app.dialog3.GoProDialogRules", "goProConfig"},
            {"app.dialog3.RateUsPrompt", "rateUsConfig"},
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The old process's threads end with it: a start task still waiting (StartupRunnable 1
        // sleeps before its new-version check) would otherwise check this process's settings.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String stack = java.util.Arrays.toString(thread.getStackTrace());
            if (stack.contains("java.lang.Thread.sleep") && stack.contains("app.media.StartupRunnable.run")) thread.interrupt();
        }
        // The values MyApplication.onCreate sets in a new process.
        MyApplication.instance = this;
        App.context = this;
        App.application = this;
        App.preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        app.settings.AppSettings.preferences.value = App.preferences;
        pointListsAtThisMachine();
        for (String[] entry : RESET) {
            set(entry[0], entry[1], null, null);
        }
        for (String[] entry : REOPEN) {
            Object holder = get(entry[0], entry[1]);
            if (holder != null) set(holder.getClass().getName(), "value", holder, getSharedPreferences(entry[2], 0));
        }
        for (String[] entry : TRACKERS) {
            Object tracker = get(entry[0], entry[1]);
            set("app.prompt.ActionPromptTracker", "prefs", tracker, null);
            set("app.prompt.ActionPromptTracker", "actionCounter", tracker, null);
        }
        // A new process has no live activities: those earlier tests left would be recreated
        // (under this application) by the next AppCompatDelegate.setDefaultNightMode.
        ((java.util.Collection<?>) get("androidx.appcompat.app.AppCompatDelegate", "sActivityDelegates")).clear();
    }

    /**
     * After the application's start and before the test, waits as a user does until the start's
     * own thread has written the settings' defaults (at most 10 s): a value that a test sets
     * before then could be overwritten by a default.
     */
    @Override
    public void beforeTest(Method method) {
        for (int i = 0; i < 1000 && !App.preferences.contains("gestureDrawerSwipeEnabled"); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }

    /** The settings that name the filter lists' addresses, unless a test set them: a closed local port. */
    public static void pointListsAtThisMachine() {
        for (String key : new String[] {"adBlockDefaultListUrl", "adBlockMinerListUrl"}) {
            if (!App.preferences.contains(key)) App.preferences.edit().putString(key, "http://127.0.0.1:1/" + key).commit();
        }
    }

    private static Object get(String className, String name) {
        try {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(String className, String name, Object target, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
