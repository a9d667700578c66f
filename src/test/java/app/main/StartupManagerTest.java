/*
 * Starts MasterActivity under Robolectric with the privacy policy stored as accepted and the
 * new-app check stored as recent, then checks what the session start leaves behind. One test
 * covers the consent manager's queues and the ad manager's entry in the pool tracker, before and
 * after the activity is torn down. The other covers the battery-optimisation dialog that a stored
 * flag brings up. Both tests build the activity through start(), which drains the main looper
 * before setup and advances it after, so that posted startup work has run before any assertion.
 */
package app.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.App;
import app.consent.ConsentManager;
import valnonix.apps.vd.AdsProcessApp;
import valnonix.apps.vd.activity.MasterActivity;

/** The session-start tasks the main view's StartupManager runs, after the policy was accepted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AdsProcessApp.class)
public class StartupManagerTest {

    @Before
    public void acceptedAndChecked() {
        // Stores version 2 as the accepted policy, the state the class comment says these startup
        // tasks run in.
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        // The last check time is stored in seconds (milliseconds / 1000) and set to now, so the
        // new-app check counts as already done.
        App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
    }

    private static ActivityController<MasterActivity> start() {
        // Runs whatever is already queued on the main looper before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Moves the paused main looper's clock on by two seconds, so work that setup posted with a
        // delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller;
    }

    @Test
    public void consentStepEndsThenAdsStartWithoutAllowingRequests() {
        ActivityController<MasterActivity> controller = start();
        // The session is reached through the current fragment's receiverHelper field, so the cast
        // needs the current fragment to be a MainViewFragment.
        StartupManager session = ((MainViewFragment) controller.get().currentFragment).receiverHelper;
        ConsentManager consent = ConsentManager.getInstance();
        // The stand-in needs no form: the consent step is over and the waiting session served,
        // while its form request stays queued for a form that never loads.
        assertTrue(consent.loadAttempted);
        assertTrue(consent.pendingWaiters.isEmpty());
        assertTrue(consent.pendingRequests.contains(session));
        assertTrue(ads3.AdManager.getInstance().enabled);
        // Ads are enabled while canRequestAds() stays false, so starting ads does not wait on
        // consent being granted.
        assertFalse(consent.consentInformation.canRequestAds());
        assertNotNull(pool.BoundedPool.tracker.find(ads3.AdManager.getInstance()));

        // Tearing the activity down must take the session out of the consent queue and the ad
        // manager out of the pool tracker.
        controller.pause().stop().destroy();
        assertFalse(consent.pendingRequests.contains(session));
        assertNull(pool.BoundedPool.tracker.find(ads3.AdManager.getInstance()));
    }

    @Test
    public void batteryOptimisationProblemIsReportedOnceUnlessOptedOut() {
        // With this flag set before start, startup shows the dialog and clears the flag.
        App.preferences.edit().putBoolean("hadBackgroundDownloadBatteryOptimizationProblem", true).commit();
        ActivityController<MasterActivity> controller = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertFalse(App.preferences.getBoolean("hadBackgroundDownloadBatteryOptimizationProblem", true));
        dialog.dismiss();

        // With the opt-out also set, the flag is left true and no new dialog shows; the latest
        // dialog is still the dismissed one, so isShowing() is false.
        App.preferences.edit().putBoolean("hadBackgroundDownloadBatteryOptimizationProblem", true)
                .putBoolean("dontShowBackgroundBatteryOptimizationDialog", true).commit();
        // Restarts the same activity instead of building a new one, so the dialog check gets a
        // second run.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(App.preferences.getBoolean("hadBackgroundDownloadBatteryOptimizationProblem", false));
    }
}
