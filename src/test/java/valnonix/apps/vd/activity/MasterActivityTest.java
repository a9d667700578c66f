/*
 * Drives MasterActivity from a fresh install through the Robolectric main looper: start runs what
 * the application posted, builds the activity and idles again, and startAccepted first stores the
 * accepted policy version so the main view opens. The controller field keeps the built activity so
 * tests can send new intents or destroy it and start again. Before each test the new-version check
 * is marked as just done; the test for that check clears the mark and points the check at a local
 * server. drawFrames advances time while drawing, which the drawer animation needs, and waitFor
 * polls with idling for work done off the main thread.
 */
package valnonix.apps.vd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.App;
import valnonix.apps.vd.NewProcessApp;
import app.files.BrowserViewContainer;
import app.main.MainViewFragment;
import app.main.PolicyAcceptFragment;
import ui.mainmenu.MainMenuClickListener;
import valnonix.apps.vd.R;

/** The launcher from a new install: policy screen, main view, intents and the main menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class MasterActivityTest {

    /**
     * Set by start; newIntent and pause/stop/destroy go through it.
     */
    private ActivityController<MasterActivity> controller;
    private MasterActivity activity;

    @Before
    public void noUpdateCheck() {
        // The session's new-version check is due only once a day: mark it done so no request leaves.
        App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MasterActivity start(Intent intent) {
        // What the application posted at its start runs before the launcher, as on a device.
        idle();
        controller = Robolectric.buildActivity(MasterActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    private MainViewFragment startAccepted(Intent intent) {
        // With this value stored the launcher skips the policy screen; the cast below fails if it
        // does not.
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        return (MainViewFragment) start(intent).currentFragment;
    }

    /** Runs the drawer's slide animation: it moves as the window is drawn. */
    private void drawFrames() {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    @Test
    public void newInstallShowsThePolicyScreenWithBarAndDrawersHeldOff() {
        start(new Intent(Intent.ACTION_MAIN));
        assertTrue(activity.currentFragment instanceof PolicyAcceptFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.acceptButton).getVisibility());
        assertEquals(View.GONE, ((View) activity.toolbarHolder.appBarLayout).getVisibility());
        // 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED: the start drawer can't be opened on the
        // policy screen.
        assertEquals(1, activity.drawerLayout.getDrawerLockMode(activity.startNavigationView));
        // A first-time user sees the statistics box, stored unticked until ticked.
        assertFalse(App.preferences.getBoolean("userConsentSettingsAllowStatistics", true));
        activity.findViewById(R.id.checkBoxStatistics).performClick();
        assertTrue(App.preferences.getBoolean("userConsentSettingsAllowStatistics", false));
        // First-run defaults are written once.
        assertTrue(App.preferences.getBoolean("wasApplicationLaunched", false));
        assertTrue(App.preferences.contains("downloadMaxActiveDownloads"));

        activity.findViewById(R.id.exitButton).performClick();
        assertTrue(activity.isFinishing());
        // Leaving without accepting stores no policy version, so the policy screen comes back next
        // time.
        assertFalse(App.preferences.contains("currentAcceptedPolicyVersion"));
    }

    @Test
    public void acceptStoresTheChoiceAndShowsTheBrowser() {
        start(new Intent(Intent.ACTION_MAIN));
        activity.findViewById(R.id.acceptButton).performClick();
        idle();

        assertEquals(2, App.preferences.getInt("currentAcceptedPolicyVersion", 0));
        // Accepting also turns on the personalized-ads consent.
        assertTrue(App.preferences.getBoolean("userConsentSettingsPersonalizeAds", false));
        MainViewFragment main = (MainViewFragment) activity.currentFragment;
        assertSame(main, activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame));
        assertSame(main.browserView, main.currentView);
        assertTrue(main.browserView.content instanceof BrowserViewContainer);
        // The browser view must be attached to the fragment's container, not just chosen.
        assertSame(main.container, main.browserView.getView().getParent());
        assertEquals(View.VISIBLE, ((View) activity.toolbarHolder.appBarLayout).getVisibility());
    }

    @Test
    public void startViewExtraAndNewIntentsPickTheView() {
        Intent downloads = new Intent(Intent.ACTION_MAIN).putExtra("APP_START_VIEW", "SHOW_DOWNLOAD_VIEW_PARAM");
        // The extra given at launch picks the first view.
        MainViewFragment main = startAccepted(downloads);
        assertSame(main.downloadView, main.currentView);

        controller.newIntent(new Intent().putExtra("APP_START_VIEW", "SHOW_FILE_VIEW_PARAM"));
        assertSame(main.fileView, main.currentView);
        controller.newIntent(new Intent().putExtra("APP_START_VIEW", "SHOW_BROWSER_VIEW_PARAM"));
        assertSame(main.browserView, main.currentView);
        assertSame(main.container, main.browserView.getView().getParent());
        // Switching back leaves the browser as the container's only child, so earlier views were
        // taken off.
        assertEquals(1, main.container.getChildCount());
    }

    @Test
    public void theBrowserOpensFirstAndTheBrowserMessageLoadsItsUrl() {
        MainViewFragment main = startAccepted(new Intent(Intent.ACTION_MAIN));
        assertSame(main.browserView, main.currentView);
        main.switchView(main.downloadView);

        Intent message = new Intent("SHOW_WEB_BROWSER_MSG").putExtra("URL_PARAM", "https://example.com/watch");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(message);
        idle();
        assertSame(main.browserView, main.currentView);
        BrowserViewContainer browser = (BrowserViewContainer) main.browserView.content;
        // The message both brings the browser forward and loads its URL in the current tab.
        assertEquals("https://example.com/watch", browser.tabController.getCurrentUrl());

        // Not a web address: the browser comes forward, the tab keeps its page.
        main.switchView(main.fileView);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("SHOW_WEB_BROWSER_MSG").putExtra("URL_PARAM", "file:///x"));
        idle();
        assertSame(main.browserView, main.currentView);
        assertEquals("https://example.com/watch", browser.tabController.getCurrentUrl());
    }

    @Test
    public void mainMenuItemsDoTheirActions() {
        // A stored new-app address adds its row to the menu.
        App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putString("NEW_APP_URL_KEY", "market://details?id=valnonix.apps.vd.next").commit();
        MainViewFragment main = startAccepted(new Intent(Intent.ACTION_MAIN));
        assertTrue(main.menuAdController.isInflated());
        activity.toggleStartDrawer();
        drawFrames();
        assertTrue(activity.isStartDrawerOpen());

        View menu = main.menuAdController.menuView;
        RecyclerView list = menu.findViewById(R.id.mainMenuList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        // Browser, files, downloads, the announced new app, then the unpaid app's "buy pro" row.
        assertEquals(5, rows.size());
        assertEquals(activity.getString(R.string.initEntryNewAppAvailable), rows.get(3));
        list.getChildAt(1).performClick();
        assertSame(main.fileView, main.currentView);
        list.getChildAt(2).performClick();
        assertSame(main.downloadView, main.currentView);
        list.getChildAt(0).performClick();
        assertSame(main.browserView, main.currentView);
        drawFrames();
        // Picking a view from the menu also closes the drawer.
        assertFalse(activity.isStartDrawerOpen());

        list.getChildAt(3).performClick();
        assertEquals("market://details?id=valnonix.apps.vd.next", shadowOf(activity).getNextStartedActivity().getDataString());
        list.getChildAt(4).performClick();
        Intent pro = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pro.getAction());
        assertTrue(pro.getDataString().startsWith("market://details?id=valnonix.apps.vd.pro"));
        // The stream-recorder row (shown when the remote config offers it) opens its store page.
        new MainMenuClickListener(main.menuAdController, 8).onClick(null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("utm_campaign%3Din_house"));

        menu.findViewById(R.id.mainMenuShareButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Sharing records when the share was shown.
        assertTrue(App.context.getSharedPreferences("AppShareDialog", 0).contains("LAST_SHOWN_TIME_KEY"));
        menu.findViewById(R.id.mainMenuTutorialButton).performClick();
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.mainMenuSettingsButton).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the tab's address, or null when the tab has no page.
        assertEquals(browserUrl(main), settings.getStringExtra("current_page_url"));
        // Each action above started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        menu.findViewById(R.id.mainMenuQuitButton).performClick();
        assertTrue(activity.isFinishing());
        // Quitting leaves launchPending set on MyApplication.
        assertTrue(App.application instanceof valnonix.apps.vd.application.MyApplication
                && ((valnonix.apps.vd.application.MyApplication) App.application).launchPending);
    }

    @Test
    public void sessionStartAsksForANewVersionOnceADay() throws Exception {
        // Held in an array so the handler lambda sees the answer the test swaps in later.
        String[] answer = {"deadbeef market://details?id=valnonix.apps.vd.next\n"};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/new_version", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SharedPreferences notification = App.context.getSharedPreferences("NewAppNotification", 0);
            // Clears the last-check time so the check is due at this start.
            notification.edit().remove("NEW_APP_LAST_CHECK_TIME_KEY").commit();
            App.preferences.edit().putString("newAppNotificationUrl",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/new_version").commit();
            startAccepted(new Intent(Intent.ACTION_MAIN));
            // The check runs off the main thread, so the test polls until the answer's address is
            // stored.
            waitFor(() -> notification.contains("NEW_APP_URL_KEY"));
            assertEquals("market://details?id=valnonix.apps.vd.next", notification.getString("NEW_APP_URL_KEY", ""));

            // Checked once a day; the next answer is no valid notice, so the stored one is dropped.
            answer[0] = "deadbeef ftp://elsewhere\n";
            controller.pause().stop().destroy();
            startAccepted(new Intent(Intent.ACTION_MAIN));
            // Gives a check, if one wrongly started, time to finish; the address must still be
            // there because the day has not passed.
            Thread.sleep(300);
            idle();
            assertTrue(notification.contains("NEW_APP_URL_KEY"));
            controller.pause().stop().destroy();
            notification.edit().remove("NEW_APP_LAST_CHECK_TIME_KEY").commit();
            startAccepted(new Intent(Intent.ACTION_MAIN));
            // With the check due again, the new answer carries no market address and the stored
            // one is removed.
            waitFor(() -> !notification.contains("NEW_APP_URL_KEY"));
        } finally {
            server.stop(0);
        }
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper so posted results
        // get applied, then fails if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String browserUrl(MainViewFragment main) {
        String url = ((BrowserViewContainer) main.browserView.content).tabController.getCurrentUrl();
        // Maps an empty address to null, matching getStringExtra when the settings intent carries
        // no page.
        return url == null || url.isEmpty() ? null : url;
    }
}
