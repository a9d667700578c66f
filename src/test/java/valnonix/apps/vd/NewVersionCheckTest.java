package valnonix.apps.vd;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.App;
import valnonix.apps.vd.activity.MasterActivity;

/** The session's new-version check reads the notice at the setting's address once a day. */
@RunWith(RobolectricTestRunner.class)
public class NewVersionCheckTest {
    String notice;

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void validNoticeStoresTheNewAppAddressAndAnInvalidOneClearsIt() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/new_version", ex -> {
            byte[] body = notice.getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2)
                    .putString("newAppNotificationUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/new_version").commit();
            SharedPreferences state = App.context.getSharedPreferences("NewAppNotification", 0);
            notice = "deadbeef market://details?id=example.newapp\n";
            ShadowLooper.idleMainLooper();
            Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            await(() -> state.contains("NEW_APP_URL_KEY"));
            assertEquals("market://details?id=example.newapp", state.getString("NEW_APP_URL_KEY", null));
            long checked = state.getLong("NEW_APP_LAST_CHECK_TIME_KEY", 0);
            assertTrue(checked > 0);

            // A day later the notice no longer carries the marker: the stored address goes.
            state.edit().putLong("NEW_APP_LAST_CHECK_TIME_KEY", checked - 86400).commit();
            notice = "cafebabe https://example.com/new.apk\n";
            Robolectric.buildActivity(MasterActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
            await(() -> !state.contains("NEW_APP_URL_KEY"));
        } finally {
            server.stop(0);
        }
    }
}
