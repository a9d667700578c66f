/*
 * Checks two start-up behaviours of the app under Robolectric, with NewProcessApp as the
 * application: the theme stored on first start with the night mode it leads to, and the
 * download-service intents sent as activities come to the foreground and leave it. The second test
 * reads the shadow application's queue of started services. Each getNextStartedService call takes
 * the oldest intent still queued, so the order of the assertions follows the order in which the
 * app sends them.
 */
package valnonix.apps.vd.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import app.App;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

/** What the application does at the process start and when the app comes to the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class MyApplicationTest {

    @Test
    public void firstStartFollowsTheSystemTheme() {
        // From API 29 the first start stores the "system" theme, which maps to follow-system.
        assertEquals(com.applovin.impl.h8_2.w(1), App.preferences.getString("appTheme", ""));
        // Default night mode is static AppCompatDelegate state, so this assertion sees what the
        // application start set, without any activity.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void foregroundEntriesSendTheDownloadCommands() {
        // The cast works only if the configured application class extends MyApplication, whose
        // inForeground flag is asserted further down.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        // The controller is kept so the same activity can later be stopped and started again.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        // The application-start intent must be queued ahead of the foreground one, because the
        // queue hands them out in the order they were sent.
        assertEquals("DOWNLOAD_ON_APPLICATION_START", shadow.getNextStartedService().getAction());
        Intent foreground = shadow.getNextStartedService();
        assertEquals("DOWNLOAD_ON_ENTER_FOREGROUND", foreground.getAction());
        assertEquals(DownloadService.class.getName(), foreground.getComponent().getClassName());
        // A second activity starting in the foreground changes nothing.
        Robolectric.buildActivity(Activity.class).create().start().stop();
        // Null here means that neither the second activity's start nor its stop queued any intent
        // while the first activity stayed started.
        assertNull(shadow.getNextStartedService());

        // The first activity is now the only started one, so stopping it must clear inForeground.
        first.stop();
        assertFalse(app.inForeground);
        first.start();
        assertEquals("DOWNLOAD_ON_ENTER_FOREGROUND", shadow.getNextStartedService().getAction());
        // Exactly one intent follows the restart: the application-start command is not sent again.
        assertNull(shadow.getNextStartedService());
        assertTrue(app.inForeground);
    }
}
