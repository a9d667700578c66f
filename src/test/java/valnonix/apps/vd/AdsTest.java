/*
 * Starts the real app under Robolectric and checks what its ads, remote config and analytics have
 * become once the start has run. The @Before step seeds a returning user on disk and in
 * preferences. start builds MasterActivity, settles until the config provider reports ready, then
 * keeps the main fragment that tapMenu, find and inHouseBanner walk. holdConfigFetch blocks the
 * config manager's executor with a latch so a test can look at the state before the fetch answers,
 * and a test that calls it must count the latch down. AdsProcessApp gives each test new ad, config
 * and broadcast singletons.
 */
package valnonix.apps.vd;

import static app.browser.BrowserHost.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import a5.LocalBroadcasts;
import ads3.AdManager;
import app.config.AdConfig;
import app.config.InterstitialTiming;
import app.config2.ConfigProvider;
import app.remoteconfig.ConfigManager;
import app.data.DownloadTask;
import app.main.MainViewFragment;
import http.Request;
import storage.AdblockEngine;
import valnonix.apps.vd.activity.MasterActivity;

/**
 * Ads, remote config and analytics as the app joins them: MyApplication and MasterActivity start
 * (a returning user: policy accepted, six downloads, nine files), the consent step, the ad SDK
 * start and the config fetch run, then the user taps the main menu and the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdsProcessApp.class)
public class AdsTest {

    /**
     * start fills activity and main, and tests that build the activity themselves set them
     * directly; tapMenu and inHouseBanner read both, so they must be set before either is called.
     */
    private Context app;
    private MasterActivity activity;
    private MainViewFragment main;

    @Before
    public void returningUser() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The storage is marked mounted before the app's external files directory is asked for,
        // because both the seeded files and the download root live under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(app.getExternalFilesDir(null), "Movies");
        dir.mkdirs();
        // Nine files, f0.txt to f8.txt, each holding the single byte i; the files test looks for
        // the last one, f8.txt.
        for (int i = 0; i < 9; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "f" + i + ".txt"))) {
                out.write(i);
            }
        }
        // Policy version 2 lets the start skip the first-run consent screen, which the consent
        // test reaches by removing this key. The download root points at the seeded folder so that
        // the files view lists its files.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("currentAcceptedPolicyVersion", 2)
                .putString("downloadDirectoryRoot", dir.getAbsolutePath()).commit();
        for (int i = 0; i < 6; i++) {
            AdblockEngine.getDownloadRepository().add(new DownloadTask(dir + "/v" + i + ".mp4",
                    new Request("http://127.0.0.1/v" + i + ".mp4"), "v" + i + ".mp4"));
        }
    }

    private ActivityController<MasterActivity> start(Intent intent) throws Exception {
        // setup runs create, start, resume and the first layout, and settle then waits for the
        // config fetch before the fragment is read.
        ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class, intent).setup();
        activity = controller.get();
        settle();
        // The cast expects the main view to be current even when a start-view extra is given, as
        // the test that opens downloads at start relies on.
        main = (MainViewFragment) activity.currentFragment;
        return controller;
    }

    /** Runs what the main thread was handed, while the lists' threads finish. */
    private static void idle() throws Exception {
        // 25 rounds of idling and 20 ms sleeps give worker threads about half a second, and each
        // round runs whatever they posted to the main looper.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Idles until the config fetch the main view started has answered too (at most 10 s). */
    private static void settle() throws Exception {
        // Up to 20 idle calls (20 × 25 × 20 ms, about 10 s of sleeping) stop early once the config
        // is ready; the last idle runs what the ready state posted.
        for (int i = 0; i < 20 && !ConfigProvider.configInstance.isReady(); i++) {
            idle();
        }
        idle();
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals text, or null.
     * Recycler views are first passed to laidOut, and their children are read after that.
     */
    private static View find(View view, String text) {
        if (view instanceof RecyclerView) laidOut((RecyclerView) view);
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the parent of the entry's label rather than the label itself, then settles. A missing
     * label makes find return null, and the cast then throws NullPointerException.
     */
    private void tapMenu(int entry) throws Exception {
        ((View) find(main.menuAdController.menuView, activity.getString(entry)).getParent()).performClick();
        settle();
    }

    /**
     * A depth-first search for the first WebView. The loop condition also guards the cast, so a
     * view that is not a group yields null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private View inHouseBanner(View list) {
        View headline = find(list, activity.getString(R.string.inHouseAdSrHeadline));
        // The banner is taken to be the headline's grandparent; the tests click it and look up
        // adBody in it, and null means that no in-house headline is in the list.
        return headline == null ? null : (View) headline.getParent().getParent();
    }

    private static List<String> events() {
        List<String> names = new ArrayList<>();
        // Each recorded event becomes its name followed by its params' text with "Bundle" removed,
        // for example screen_view[{screen_class=downloads, screen_name=downloads}], so the
        // assertions compare whole strings.
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(null).a.getEvents()) {
            names.add(event.name + event.params.toString().replace("Bundle", ""));
        }
        return names;
    }

    /** Keeps the remote config's thread busy (so the fetch waits) until the latch is counted down. */
    private static CountDownLatch holdConfigFetch() {
        CountDownLatch release = new CountDownLatch(1);
        // The task is queued before the activity starts, so the fetch that the main view queues
        // later sits behind it until the latch opens.
        ConfigManager.getInstance().executor.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        });
        return release;
    }

    private SharedPreferences interstitialPrefs() {
        // Mode 0 is MODE_PRIVATE; this file holds the interstitial counters and timestamps that
        // the tests read by key.
        return app.getSharedPreferences("PrefsInterstitialSingleton", 0);
    }

    @Test
    public void adsGetReadyOnceConsentSdkAndConfigHaveAnswered() throws Exception {
        // The time is in seconds and taken before the start, so a first-show delay stamped during
        // the start compares as at least this value.
        long now = System.currentTimeMillis() / 1000;
        start(new Intent(Intent.ACTION_MAIN));
        AdManager ads = AdManager.getInstance();
        assertTrue(ads.enabled && ads.state.enabled && ads.state.completed);
        assertTrue(ads.expired);
        // The reset the ready state brings: the session count starts over, the first-show delay
        // counts from now.
        assertEquals(0L, interstitialPrefs().getLong("POSITIVE_ACTION_COUNT_IN_SESSION_UNTIL_FIRST_AD_SHOW_KEY", -1));
        assertTrue(interstitialPrefs().getLong("FIRST_AD_SHOW_ON_PAGE_LOAD_DELAY_KEY", 0) >= now);
    }

    @Test
    public void withoutAConfigAnswerTheTenSecondTimeoutEndsTheWait() throws Exception {
        // The latch is held before the activity exists so the config cannot answer; the finally
        // block releases it so the executor's thread does not stay blocked.
        CountDownLatch answer = holdConfigFetch();
        try {
            activity = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            idle();
            AdManager ads = AdManager.getInstance();
            // The SDK answered, but the ads wait for the config.
            assertTrue(ads.enabled && ads.state.enabled);
            assertFalse(ads.state.completed || ads.expired);
            // Nine seconds of looper time leave expired false, and the tenth second ends the wait
            // even though the config is still not ready.
            ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
            assertFalse(ads.expired);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(ads.state.completed && ads.expired);
            assertFalse(ConfigProvider.configInstance.isReady());
        } finally {
            answer.countDown();
        }
    }

    @Test
    public void firstRunConsentEndsBeforeTheMainViewSoAdsStayOff() throws Exception {
        // Without the accepted version the start goes through the first-run consent screen, whose
        // accept button is clicked below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("currentAcceptedPolicyVersion").commit();
        activity = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        activity.findViewById(R.id.acceptButton).performClick();
        settle();
        main = (MainViewFragment) activity.currentFragment;
        AdManager ads = AdManager.getInstance();
        // The config answered, but the consent stand-in never allows ads, so the SDK waits.
        assertTrue(ads.state.completed);
        assertFalse(ads.enabled || ads.state.enabled || ads.expired);
        // The downloads list still fills from the six seeded entries, but no in-house banner is
        // bound into it.
        tapMenu(R.string.initEntryDownloads);
        assertNotNull(find(main.downloadView.getView(), "v0.mp4"));
        assertNull(inHouseBanner(main.downloadView.getView()));
    }

    @Test
    public void inHouseBannerShowsInDownloadsAndFilesAndOpensTheStorePage() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        tapMenu(R.string.initEntryDownloads);
        View banner = inHouseBanner(main.downloadView.getView());
        assertNotNull(banner);
        // The banner must show the body string resource. Clicking it must start a VIEW intent for
        // the store page whose referrer query is URL-encoded.
        assertEquals(activity.getString(R.string.inHouseAdSrBody), ((TextView) banner.findViewById(R.id.adBody)).getText().toString());
        banner.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=valnonix.apps.sr&referrer=utm_source%3Dvalnonix.apps.vd%26utm_campaign%3Din_house"), store.getData());

        // A second tap on the same fragment opens the files view, where the last seeded file must
        // be listed next to its own banner.
        tapMenu(R.string.initEntryFiles);
        assertNotNull(find(main.fileView.getView(), "f8.txt"));
        assertNotNull(inHouseBanner(main.fileView.getView()));
    }

    @Test
    public void noInHouseBannerWhileTheOtherAppIsInstalled() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "valnonix.apps.sr";
        // Once the other app's package is registered as installed, the download list gets no
        // in-house banner.
        shadowOf(app.getPackageManager()).installPackage(other);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The start-view extra opens the download view directly, with no menu tap.
        intent.putExtra("APP_START_VIEW", "SHOW_DOWNLOAD_VIEW_PARAM");
        start(intent);
        assertTrue(AdManager.getInstance().expired);
        View list = main.downloadView.getView().findViewById(R.id.downloadList);
        assertNotNull(find(list, "v0.mp4"));
        assertNull(inHouseBanner(list));
        // Every layer gave up: the ad row stays empty.
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.adContainerAdFrame)).getChildCount());
    }

    @Test
    public void interstitialGateSaysNoWhileDownloadsAreCounted() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // Two SUCCESS responses and one FAILURE are sent, and both counters end at 2, so only
        // successes are counted.
        Intent started = new Intent("DOWNLOAD_START_RESP");
        started.putExtra("RESPONSE_STATUS_PARAM", "SUCCESS");
        LocalBroadcasts.send(started);
        LocalBroadcasts.send(started);
        Intent failed = new Intent("DOWNLOAD_START_RESP");
        failed.putExtra("RESPONSE_STATUS_PARAM", "FAILURE");
        LocalBroadcasts.send(failed);
        settle();
        assertEquals(2L, interstitialPrefs().getLong("POSITIVE_ACTION_COUNT_IN_SESSION_UNTIL_FIRST_AD_SHOW_KEY", 0));
        assertEquals(2L, interstitialPrefs().getLong("POSITIVE_ACTION_COUNT_SINCE_INSTALL_UNTIL_FIRST_AD_SHOW_KEY", 0));
        // No layer filled: nothing was shown and the interval did not start.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(interstitialPrefs().contains("LAST_AD_SHOW_TIME_KEY"));
        // canShow still answers false for the main-menu placement, even with two actions counted.
        assertFalse(ads.AdManager.getInterstitialManager().canShow(activity, "interstitial_main_menu_navigation"));
    }

    @Test
    public void remoteConfigDefaultsReachTheReadersAndTheFetchRebuildsTheMenu() throws Exception {
        // The config's thread holds the fetch until the menu was first built.
        CountDownLatch menuBuilt = holdConfigFetch();
        activity = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        main = (MainViewFragment) activity.currentFragment;
        // This reference is compared by identity after the fetch, to show that the adapter was
        // given a new items list.
        Object firstItems = main.menuAdController.adapter.items;
        assertFalse(ConfigProvider.configInstance.isReady());
        menuBuilt.countDown();
        settle();
        assertTrue(ConfigProvider.configInstance.isReady());
        assertNotSame(firstItems, main.menuAdController.adapter.items);
        assertEquals(Arrays.asList(InterstitialTiming.DURING_WEB_BROWSING, InterstitialTiming.AFTER_DOWNLOAD),
                AdConfig.getInterstitialLocations());
        // assertSame checks that the reader hands back the ALL_LOCATIONS object itself for this
        // key, not an equal list.
        assertSame(AdConfig.ALL_LOCATIONS, AdConfig.readStringList("ads_file_native_banner_layers"));
        assertEquals(Arrays.asList("DownloadNativeBanner_AdMob"), AdConfig.readStringList("ads_download_native_banner_layers"));
        // 300 lies within 60 to 600, so the stored value comes back; with an upper bound of 200
        // below, the same 300 falls outside and the default 120 is returned.
        assertEquals(300L, AdConfig.getLongInRange(60, 600, 120, "ads_interstitial_interval"));
        assertTrue(ConfigProvider.configInstance.getBoolean("ads_show_buy_pro_version_in_menu"));
        // Out of range gives the caller's default; an unknown key reads as 0, "" and false.
        assertEquals(120L, AdConfig.getLongInRange(60, 200, 120, "ads_interstitial_interval"));
        assertEquals(0L, ConfigProvider.configInstance.getLong("no_such_key"));
        assertEquals("", ConfigProvider.configInstance.getString("no_such_key"));
        assertFalse(ConfigProvider.configInstance.getBoolean("no_such_key"));
    }

    @Test
    public void aSecondSessionTheSameDayReusesTheFetchedConfig() throws Exception {
        // The first session runs through destroy, so the second start makes a new activity on the
        // same stored fetch state.
        start(new Intent(Intent.ACTION_MAIN)).pause().stop().destroy();
        SharedPreferences fetches = app.getSharedPreferences("remote_config_settings", 0);
        long fetched = fetches.getLong("last_fetch_time_in_millis", 0);
        // A nonzero stored time shows that the first session really fetched.
        assertTrue(fetched > 0);
        // Within the interval the stored state is reused: no second request, no new fetch time.
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals(fetched, fetches.getLong("last_fetch_time_in_millis", 0));
    }

    @Test
    public void eventsGoToAnalyticsUntilStatisticsAreTurnedOff() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        WebView web = webView(activity.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.example.com/watch?v=1", null);
        tapMenu(R.string.initEntryDownloads);
        assertNotNull(inHouseBanner(main.downloadView.getView()));
        List<String> events = events();
        assertTrue(events.toString(), events.contains("page_visit_url[{url=example.com/watch?v=1}]"));
        assertTrue(events.toString(), events.contains("screen_view[{screen_class=downloads, screen_name=downloads}]"));
        assertTrue(events.toString(), events.contains("impression[{name=stream_recorder, placement=in_house_banner_downloads}]"));
        // An activity from outside the app (an ad SDK's, say) is reported by its class name, the
        // app's own are not.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        // Idling lets the bare Activity's screen view be recorded under its simple class name.
        idle();
        assertTrue(events().contains("screen_view[{screen_class=Activity, screen_name=Activity}]"));
        assertFalse(events().toString().contains("MasterActivity"));

        // The user turns statistics off: the tracker applies the new consent and logs nothing more.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("userConsentSettingsAllowStatistics", false).commit();
        // The count is taken before the files tap, since that tap's screen view is the event that
        // must not be added.
        int logged = events().size();
        tapMenu(R.string.initEntryFiles);
        assertEquals(logged, events().size());
        assertFalse(FirebaseAnalytics.getInstance(null).a.isCollectionEnabled());
    }
}
