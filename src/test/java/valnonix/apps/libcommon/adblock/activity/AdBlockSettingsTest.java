/*
 * Tests the ad-block settings screens in an app whose start has already fetched its filter lists
 * from the local test server. Before each test the main activity is built, and the test waits
 * until both the shared holder's engine and the registry's engine hold exactly one list. The tests
 * then act through the settings preferences, the subscription table and the served list bodies.
 * They read the outcome back from the engine's list titles, the server's hit counts and the stored
 * subscriptions. The hit counts include the download made at the start.
 */
package valnonix.apps.libcommon.adblock.activity;

import static adblock.AdBlockBrowserTest.lists;
import static adblock.AdBlockBrowserTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import adblock.AdBlockTestApp;
import adblock2.FilterListUpdater;
import adfilter.FilterList;
import adfilter.FilterSet;
import app.App;
import app.media.loader.AdBlockManager;
import app.model.TrackedItem;
import app.multi.TypedHolder;
import database.DatabaseHelper;
import filtercache.FilterFileStore;
import filterengine.FilterRegistry;
import storage.AdblockSubscriptionStore;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * The ad-block settings screens after the app's start (which downloaded the lists from the local
 * server): the switch, the manual update, the subscriptions screen; and the update rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdBlockTestApp.class)
public class AdBlockSettingsTest {

    /**
     * The holder whose primary filter set the tests read and replace; lists(...) compares it with
     * the registry's engine.
     */
    private final TypedHolder engine = TypedHolder.getSharedInstance();

    @AfterClass
    public static void stopServer() {
        // Runs once after every test of the class, which is why @AfterClass needs a static method.
        AdBlockTestApp.stopServer();
    }

    @Before
    public void startApp() throws Exception {
        // Pending main-looper work runs before the main activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Both engines must hold one list before a test begins, which means the start's download
        // from the local server has finished.
        waitFor(() -> lists(engine) == 1 && lists(FilterRegistry.getInstance().engine) == 1);
    }

    /** The screen as the browser's menu opens it, for the page shown. */
    private AdBlockSettingsActivity openSettings() {
        // The page URL extra mirrors how the browser menu launches the screen; setup() takes the
        // activity through create, start and resume.
        Intent intent = new Intent(App.context, AdBlockSettingsActivity.class)
                .putExtra("CURRENT_PAGE_URL_PARAM", "https://example.com/");
        return Robolectric.buildActivity(AdBlockSettingsActivity.class, intent).setup().get();
    }

    private static void click(AdBlockSettingsActivity settings, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settingsContentFrame);
        // Fails with a NullPointerException if the key is not a preference of the fragment shown
        // in settingsContentFrame.
        fragment.findPreference(key).performClick();
        // Runs what the click posted to the main looper, so the caller sees its effects straight
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String titles() {
        StringBuilder titles = new StringBuilder();
        // Each title is followed by ';', so "Test list;" means exactly one list with that title,
        // and an empty string means none.
        for (Object list : ((FilterSet) engine.primary).filterLists) {
            titles.append(((FilterList) list).title).append(';');
        }
        return titles.toString();
    }

    @Test
    public void switchingAdBlockOnLoadsTheListsFromTheCacheElseFromTheirFiles() throws Exception {
        AdBlockSettingsActivity settings = openSettings();
        // A file for the EasyList subscription whose title differs from the cached list's, so the
        // titles tell which source was loaded.
        new FilterFileStore(0).putBytes("EasyList",
                "[Adblock Plus 2.0]\n! Title: From file\n||file.test^\n".getBytes(StandardCharsets.UTF_8));
        // Switched off and on with no lists loaded: the subscriptions are unchanged, the cache is used.
        click(settings, "adBlockEnable");
        // Emptying the engine while ad-blocking is switched off makes the reload after switching
        // it on visible in the titles.
        engine.primary = new FilterSet();
        click(settings, "adBlockEnable");
        waitFor(() -> titles().equals("Test list;"));

        // A subscription added since the cache was written: each list is read from its own file,
        // the one without a file is downloaded (the server has none).
        AdBlockManager.addSubscription(new TrackedItem(-1, "Other", "", AdBlockTestApp.url("/other.txt"), 0, 345600));
        // With the new subscription the cache no longer matches, so EasyList comes from the file
        // written above. Other is fetched from /other.txt, which the server does not serve, so it
        // adds no title.
        click(settings, "adBlockEnable");
        engine.primary = new FilterSet();
        click(settings, "adBlockEnable");
        waitFor(() -> titles().equals("From file;") && AdBlockTestApp.hits("/other.txt") == 1);
        // The first list was not downloaded again: its single hit is the one from the start.
        assertEquals(1, AdBlockTestApp.hits("/list.txt"));
    }

    @Test
    public void theUpdateEntryDownloadsTheListsThatAreDue() throws Exception {
        ContentValues old = new ContentValues();
        old.put("lastUpdateTime", 1000L);
        // With no where clause every subscription row gets lastUpdateTime 1000, far in the past,
        // so each list is due.
        DatabaseHelper.getInstance().getWritableDatabase().update("adblock_subscriptions", old, null, null);
        // The next download of /list.txt returns the list renamed, so the titles show whether it
        // was fetched again.
        AdBlockTestApp.served.put("/list.txt", AdBlockTestApp.LIST.replace("Test list", "Updated list"));

        click(openSettings(), "adBlockFilterListUpdate");
        // Two hits on /miner.txt: one from the start's download and one from this update.
        waitFor(() -> titles().equals("Updated list;") && AdBlockTestApp.hits("/miner.txt") == 2);
        TrackedItem list = (TrackedItem) AdblockSubscriptionStore.getSubscriptions().get(0);
        // The first subscription's createdAt is later than the 1000 written above, so the update
        // stored a new time.
        assertTrue(list.createdAt > 1000L);
        // 2 * 86400 = 172800.
        assertEquals("the list's own expiry", 2 * 86400L, list.modifiedAt);
    }

    @Test
    public void aListIsDueOnceExpiredAndAsTheUpdatePolicyAllows() {
        // Seconds, like the times given to TrackedItem. expired is 100 s back and fresh 10 s back,
        // each against 50, and the assertions treat only expired as due.
        long now = System.currentTimeMillis() / 1000L;
        TrackedItem expired = new TrackedItem(1, "L", "", "u", now - 100, 50);
        TrackedItem fresh = new TrackedItem(2, "M", "", "u", now - 10, 50);
        // commit() writes synchronously, so isUpdateDue reads the new policy at once.
        App.preferences.edit().putString("adBlockFilterListUpdatePolicy", "2").commit();
        assertTrue(FilterListUpdater.isUpdateDue(expired));
        assertFalse(FilterListUpdater.isUpdateDue(fresh));
        App.preferences.edit().putString("adBlockFilterListUpdatePolicy", "3").commit();
        assertFalse("never", FilterListUpdater.isUpdateDue(expired));
        // Under policy "1" the expired list is still not due; the message attributes this to the
        // test's network being mobile data.
        App.preferences.edit().putString("adBlockFilterListUpdatePolicy", "1").commit();
        assertFalse("Wi-Fi only, on mobile data", FilterListUpdater.isUpdateDue(expired));
    }

    @Test
    public void removingASubscriptionDeletesItsFileAndRowAndRebuildsTheEngineOnStop() throws Exception {
        AdBlockSettingsActivity settings = openSettings();
        // Opens the subscriptions screen by an intent, which Robolectric records instead of
        // starting.
        click(settings, "adBlockFilterListManage");
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The recorded intent is turned into the filters activity by hand.
        ActivityController<AdBlockSettingsForFiltersActivity> controller =
                Robolectric.buildActivity(AdBlockSettingsForFiltersActivity.class, next).setup();
        Activity filters = controller.get();
        RecyclerView list = filters.findViewById(R.id.activeFilterList);
        // One row: the single subscription loaded at the start.
        assertEquals(1, list.getChildCount());
        // The remove button asks first, and the dialog's positive button confirms.
        list.getChildAt(0).findViewById(R.id.removeButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, filters.findViewById(R.id.activeFilterListEmptyView).getVisibility());
        // While the screen is shown the removal is only recorded, and the engine keeps its list.
        assertEquals("nothing applied before the screen stops", 1, lists(engine));

        // Stopping the screen applies the change; the rebuild is awaited with waitFor rather than
        // checked directly.
        controller.pause().stop();
        waitFor(() -> lists(engine) == 0);
        assertTrue(AdblockSubscriptionStore.getSubscriptions().isEmpty());
        // The list's file in the app's files directory is gone too.
        assertFalse(Arrays.asList(App.context.fileList()).contains("EasyList.filter"));
    }
}
