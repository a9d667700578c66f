/*
 * Exercises SettingsActivity through its SettingsFragment. Tests find preferences by key, click
 * them or set their values, then check the intent started, the summary shown or the effect on
 * state elsewhere: AppSettings, SearchEngineProvider, the history and page stores, the consent
 * manager and the download service. The helpers choose and clicked copy what a user's pick or tap
 * does, and they return only after the main looper has drained. Some effects land on disk or in a
 * started service, so those tests read files or the application's recorded service starts.
 */
package valnonix.apps.vd.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.App;
import app.consent.ConsentManager;
import app.browser.model.HistoryEntry;
import app.browser.model.PageItem;
import app.settings.AppSettings;
import filepicker.FilePickerDialog;
import locks.DbLock;
import search.SearchEngineProvider;
import storage.AdblockEngine;
import storage.HistoryStore;
import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsActivity;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;

/** The settings screen: its entries, and what a changed setting sets off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class SettingsActivityTest {

    /**
     * Runs the tasks queued on the main looper, so a change's listeners have acted before the
     * check.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    static SettingsActivity.SettingsFragment screen(SettingsActivity settings) {
        return (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settingsContentFrame);
    }

    /** Picks the entry value as the list dialog does. */
    static void choose(SettingsActivity settings, String key, String value) {
        // The list is looked up on the screen's current fragment, so the key must belong to that
        // screen.
        ListPreference list = (ListPreference) screen(settings).findPreference(key);
        // The change listener may refuse a value, and a refused value is then not stored, as in
        // the list dialog.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
        idle();
    }

    /**
     * Returns null when the click started no activity, which the import test relies on.
     */
    static Intent clicked(SettingsActivity settings, String key) {
        screen(settings).findPreference(key).performClick();
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void entriesShowTheirValuesAndOpenTheirScreens() {
        SettingsActivity settings = open();
        SettingsActivity.SettingsFragment screen = screen(settings);
        // Defaults: Google as the search engine and the default download directory as the root
        // entry's summary.
        assertEquals("Google", screen.findPreference("browserSearchEngine").getSummary().toString());
        assertEquals(AppSettings.getDownloadDirectory(), screen.findPreference("downloadDirectoryRoot").getSummary());

        assertEquals(AdBlockSettingsActivity.class.getName(), clicked(settings, "browserAdBlockSettings").getComponent().getClassName());
        Intent notifications = clicked(settings, "downloadNotificationSettings26");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        // The notification entry opens the system notification settings for this package.
        assertEquals(settings.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals(FeedBackActivity.class.getName(), clicked(settings, "sendFeedBack").getComponent().getClassName());
        Intent policy = clicked(settings, "privacyPolicy");
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Only the scheme is checked, so the policy address itself can change without breaking the
        // test.
        assertEquals("https", policy.getData().getScheme());
        // Remove ads only opens the offer: nothing is bought, the entry stays.
        Intent offer = clicked(settings, "removeAds");
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertTrue(screen.findPreference("removeAds").isVisible());
    }

    @Test
    public void themeSettingSwitchesTheNightMode() {
        // Each change recreates the screen in the new mode, so each is made on a screen of its own.
        choose(open(), "appTheme", "DARK");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        choose(open(), "appTheme", "LIGHT");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        choose(open(), "appTheme", "SYSTEM");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void searchEngineAndStartPageAreTheOnesTheBrowserUses() {
        SettingsActivity settings = open();
        choose(settings, "browserSearchEngine", "DUCKDUCKGO");
        assertEquals("DuckDuckGo", screen(settings).findPreference("browserSearchEngine").getSummary().toString());
        // The space in the query is turned into +, so "cute cats" becomes q=cute+cats.
        assertEquals("https://duckduckgo.com/?q=cute+cats", SearchEngineProvider.getSearchEngine().buildSearchUrl("cute cats"));
        choose(settings, "browserSearchEngine", "ASK");
        // For Ask the exact format is not checked, only that the engine recognizes its own search
        // URL.
        assertTrue(SearchEngineProvider.getSearchEngine().matches(SearchEngineProvider.getSearchEngine().buildSearchUrl("x")));

        // The blank default opens the app's start page; an address keeps its case and is given https.
        assertEquals("file:///android_asset/empty.html", AppSettings.getBrowserStartPage());
        EditTextPreference start = (EditTextPreference) screen(settings).findPreference("browserStartPage");
        start.setText("Example.COM/Home");
        assertEquals("Example.COM/Home", start.getSummary().toString());
        assertEquals("https://Example.COM/Home", AppSettings.getBrowserStartPage());
        start.setText("http://example.com/");
        // An http address is read back as https.
        assertEquals("https://example.com/", AppSettings.getBrowserStartPage());
    }

    @Test
    public void consentEntriesFollowTheConsentAnswerAndAdsStayOff() {
        // The consent request the launcher makes at start; the stand-in requires no privacy form.
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        // Starting the launcher makes the consent request that the settings screen then reads.
        Robolectric.buildActivity(MasterActivity.class).setup();
        idle();
        ConsentManager consent = ConsentManager.getInstance();
        // loadAttempted shows that the request ran even though no form is needed.
        assertTrue(consent.loadAttempted);

        SettingsActivity.SettingsFragment screen = screen(open());
        // With no form required, the change-consent and personalized-ads entries are hidden,
        // statistics stays visible and ads are not allowed.
        assertTrue(screen.consentRequested);
        assertFalse(screen.findPreference("userConsentSettingsChangeConsent").isVisible());
        assertFalse(screen.findPreference("userConsentSettingsPersonalizeAds").isVisible());
        assertTrue(screen.findPreference("userConsentSettingsAllowStatistics").isVisible());
        assertFalse(consent.adConsentChecker.isAllowed());
    }

    @Test
    public void smallerHistoryTrimsItAndNotSavingTabsForgetsTheSavedOnes() {
        SettingsActivity settings = open();
        HistoryStore history = AdblockEngine.getHistoryStore();
        // The entry is added straight to the store's list while holding DbLock.historyLock.
        synchronized (DbLock.historyLock) {
            history.entries.items.add(new HistoryEntry("a.test", "https://a.test/", 20000L, 1000L));
        }
        AdblockEngine.getPageStore().add(new PageItem("Tab", "https://c.test/", false, 7, false));
        // A history size of "0" empties the stored history and sets the limit to zero.
        choose(settings, "browserHistorySize", "0");
        assertTrue(history.getHistory().isEmpty());
        assertEquals(0, history.config.maxSize);
        ((TwoStatePreference) screen(settings).findPreference("browserSaveTabs")).performClick();
        // Turning tab saving off also drops the pages already saved.
        assertFalse(AppSettings.isBrowserSaveTabs());
        assertTrue(AdblockEngine.getPageStore().pages.isEmpty());
    }

    @Test
    public void downloadSettingsAreForwardedToTheDownloadService() {
        SettingsActivity settings = open();
        Application app = RuntimeEnvironment.getApplication();
        // Setting up the activity already starts services. Draining those first leaves only the
        // intents caused by the three changes below.
        while (shadowOf(app).getNextStartedService() != null) {
            // the start's own requests
        }
        choose(settings, "downloadBatteryThreshold", "30");
        choose(settings, "downloadInterface", "ANY");
        // Below API 26 the notification switches are on a screen of their own.
        AppSettings.preferences.putBooleanPref("downloadVibrateOnFinish",
                !AppSettings.preferences.getBooleanPref("downloadVibrateOnFinish", true));
        // The notification preference is written directly, so idling lets its listener send the
        // request.
        idle();
        List<String> actions = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(valnonix.apps.vd.downloadmanager.service.DownloadService.class.getName(), i.getComponent().getClassName());
            actions.add(i.getAction());
        }
        // The three changes arrive as three separate requests in the order they were made, each
        // addressed to DownloadService.
        assertEquals(List.of("DOWNLOAD_BATTERY_NEW_SETTINGS_IND", "DOWNLOAD_CONNECTIVITY_NEW_SETTINGS_IND",
                "DOWNLOAD_NOTIFICATIONS_NEW_SETTINGS_IND"), actions);
    }

    @Test
    public void pickedDownloadDirectoryTakesTheDownloadsAlong() throws Exception {
        SettingsActivity settings = open();
        File current = new File(AppSettings.getDownloadDirectory());
        current.mkdirs();
        new File(current, "clip.mp4").createNewFile();
        File other = new File(current.getParentFile(), "Other");
        other.mkdirs();

        screen(settings).findPreference("downloadDirectoryRoot").performClick();
        idle();
        FilePickerDialog picker = (FilePickerDialog) settings.getSupportFragmentManager().findFragmentByTag("FilePickerDialog");
        // The picker opens at the current download directory.
        assertEquals(current.getPath(), picker.getCurrentAdapter().currentDirectory);
        // Up one level, then into "Other".
        tapRow(picker.getCurrentList(), null);
        tapRow(picker.getCurrentList(), other);
        assertEquals(other.getPath(), picker.getCurrentAdapter().currentDirectory);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The picked folder becomes both the download directory and the entry's summary.
        assertEquals(other.getPath(), AppSettings.getDownloadDirectory());
        assertEquals(other.getPath(), screen(settings).findPreference("downloadDirectoryRoot").getSummary());
        File moved = new File(other, "clip.mp4");
        // The moved file appears later, so the loop polls up to 100 times at 50 ms, five seconds
        // in all, before the check.
        for (int i = 0; i < 100 && !moved.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(moved.exists());
        // The old directory is removed once its downloads have moved.
        assertFalse(current.exists());
    }

    /** Taps the row showing file, or the go-up row for null. */
    static void tapRow(RecyclerView list, File file) {
        // Only rows currently laid out as children of the list are searched, so a row scrolled out
        // of view is not found and the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The go-up row is told apart by its view holder class, and file rows by the File in
            // their tag.
            boolean goUp = list.getChildViewHolder(row) instanceof filepicker.GoUpViewHolder;
            if (file == null ? goUp : file.equals(row.getTag())) {
                row.performClick();
                idle();
                return;
            }
        }
        fail("no row for " + file);
    }

    @Test
    public void importAsksOnceUnlessToldNotToThenOpensTheSystemFolderPicker() {
        SettingsActivity settings = open();
        // The first click opens an info dialog and starts nothing, so clicked returns null.
        assertNull(clicked(settings, "importDownloadDirectory"));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) info.findViewById(R.id.dontShowAgainCheckBox)).setChecked(true);
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Checking the box and confirming stores the flag and goes straight on to the system
        // folder picker, started for a result.
        assertTrue(AppSettings.preferences.getBooleanPref("dontShowMigrationInfoDialog", false));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());

        // Asked no more; a cancelled pick leaves everything as it was.
        ShadowDialog.reset();
        // After the reset, a null latest dialog proves that the second click showed none.
        Intent picker = clicked(settings, "importDownloadDirectory");
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(settings).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves no result callback waiting.
        assertTrue(settings.pendingResultCallbacks.isEmpty());
    }
}
