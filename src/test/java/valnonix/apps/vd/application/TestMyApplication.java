package valnonix.apps.vd.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import app.App;

/**
 * Host part, not a test: Robolectric makes a new application for every test but keeps the
 * classes, so the statics that a real process sets once would still hold the first test's
 * application and preferences. This sets them as a new process would have them, before
 * MyApplication.onCreate runs unchanged. Tests name it (or a subclass) with
 * @Config(application = ...).
 */
public class TestMyApplication extends MyApplication {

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
        SharedPreferences preferences = getSharedPreferences(getPackageName() + "_preferences", 0);
        // The values MyApplication.onCreate sets in a new process.
        App.context = this;
        App.application = this;
        App.preferences = preferences;
        valnonix.apps.vd.NewProcessApp.pointListsAtThisMachine();
        app.settings.AppSettings.preferences.value = preferences;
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
