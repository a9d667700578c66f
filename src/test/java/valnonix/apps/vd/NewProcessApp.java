package valnonix.apps.vd;
// p3settings

import android.content.Context;

import app.App;
import app.consent.ConsentManager;
import app.dialog3.AppShareDialogRules;
import app.dialog3.GoProDialogRules;
import app.dialog3.RateUsPrompt;
import app.pinlock.PinLockSettingsHolder;
import app.prompt.ActionPromptTracker;
import app.settings.AppSettings;
import ih.PasscodeLockManager;
import pool.BoundedPool;
import pro.ProStatus;
import valnonix.apps.vd.application.MyApplication;

/**
 * The app's own application, started as the manifest starts it, as in a new process: Robolectric
 * keeps the app's statics from one test to the next, so the ones of the process before (the
 * application, its preference files, the foreground tracker, the pin-lock and consent singletons,
 * the prompt counters, AppCompat's list of live activities) are cleared or pointed at this process's files before onCreate runs.
 * The filter lists that the app fetches at its start come from this machine, never from their real
 * addresses. robolectric.properties makes it the application of every test that names none.
 */
public class NewProcessApp extends MyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MyApplication.instance = this;
        App.context = this;
        App.application = this;
        App.preferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        pointListsAtThisMachine();
        BoundedPool.tracker = null;
        ProStatus.manager = null;
        PasscodeLockManager.instance = null;
        ConsentManager.instance = null;
        // A new process starts with an empty state holder (no drawer lock modes of a saved activity).
        app.bookmarks.TaggedHolder.instance = null;
        try {
            java.lang.reflect.Field storage = app.storage.ProviderHolder.class.getDeclaredField("instance");
            storage.setAccessible(true);
            storage.set(null, null);
            // A new process has no live activities: those earlier tests left would be recreated
            // (under this application) by the next AppCompatDelegate.setDefaultNightMode.
            java.lang.reflect.Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Set once per process by their classes; a class loaded in an earlier test keeps its holder.
        AppSettings.preferences.value = App.preferences;
        PinLockSettingsHolder.settings.value = getSharedPreferences("pinLockDialogStateSettings", MODE_PRIVATE);
        for (ActionPromptTracker tracker : new ActionPromptTracker[] {RateUsPrompt.rateUsConfig,
                AppShareDialogRules.appShareConfig, GoProDialogRules.goProConfig}) {
            tracker.prefs = null;
            tracker.actionCounter = null;
        }
    }

    /** The settings that name the filter lists' addresses, unless a test set them: a closed local port. */
    public static void pointListsAtThisMachine() {
        for (String key : new String[] {"adBlockDefaultListUrl", "adBlockMinerListUrl"}) {
            if (!App.preferences.contains(key)) App.preferences.edit().putString(key, "http://127.0.0.1:1/" + key).commit();
        }
    }
}
