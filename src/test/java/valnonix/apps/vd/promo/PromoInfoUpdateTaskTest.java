/*
 * Checks that a promo from remote config shows in the main menu's buy-pro row with its discount
 * and a running countdown. PromoApp runs before the activity exists: it writes one config into
 * both remote-config files and clears ConfigManager's static instance field. The test commits two
 * preferences, builds MasterActivity and opens the start drawer. It then idles the main looper
 * while drawing the window, and reads the promo views of the menu list's last row. After real time
 * passes and the looper idles again, the countdown text must differ.
 */
package valnonix.apps.vd.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.App;
import app.main.MainViewFragment;
import app.remoteconfig.ConfigManager;
import valnonix.apps.vd.NewProcessApp;
import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.MasterActivity;

/** A promo the remote config announces: the buy-pro row of the main menu counts it down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PromoInfoUpdateTaskTest.PromoApp.class)
public class PromoInfoUpdateTaskTest {

    /** A process whose remote config (fetched and activated lately) runs a 30 % promo for a day more. */
    public static class PromoApp extends NewProcessApp {
        @Override
        protected void attachBaseContext(Context base) {
            // The base context must be attached first, because openFileOutput goes through it.
            super.attachBaseContext(base);
            long now = System.currentTimeMillis();
            // promo_end_time is in seconds, now plus 86400 plus 3600 (90000 s, 25 hours ahead),
            // while fetch_time_key keeps now in milliseconds.
            String config = "{\"configs_key\":{\"promo_discount_amount\":30,\"promo_end_time\":"
                    + (now / 1000 + 86400 + 3600) + "},\"fetch_time_key\":" + now + "}";
            try {
                // Fetched an hour ago and activated: within 12 hours no new fetch is made.
                for (String file : new String[] {"remote_config_fetch.json", "remote_config_activate.json"}) {
                    try (FileOutputStream out = openFileOutput(file, MODE_PRIVATE)) {
                        out.write(config.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // The field is static, so set takes null as its target and writes null into it.
                Field instance = ConfigManager.class.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (Exception e) {
                // Any failure to write or reflect is rethrown as an AssertionError, so the test
                // fails at start-up rather than running with an unknown config.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void buyProRowShowsTheDiscountAndCountsDown() throws InterruptedException {
        // commit writes synchronously, so both values are stored before the activity is built.
        App.context.getSharedPreferences("NewAppNotification", 0).edit()
                .putLong("NEW_APP_LAST_CHECK_TIME_KEY", System.currentTimeMillis() / 1000).commit();
        App.preferences.edit().putInt("currentAcceptedPolicyVersion", 2).commit();
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        activity.toggleStartDrawer();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view still has zero width or height, so the
        // window must be laid out by setup().
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty rounds of 20 ms give 800 ms of looper time, and drawing in each round lets views
        // that update while drawn catch up.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
        RecyclerView list = ((MainViewFragment) activity.currentFragment).menuAdController.menuView.findViewById(R.id.mainMenuList);
        // The buy-pro row is taken to be the last child the list currently shows.
        View promo = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.promoContainer);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertEquals("30% off", ((TextView) promo.findViewById(R.id.promoDiscount)).getText().toString());
        TextView left = promo.findViewById(R.id.promoEnd);
        String before = left.getText().toString();
        assertTrue(before, before.startsWith("1d 00:"));
        // A second later (on the wall clock the countdown reads) the row shows the time left then.
        Thread.sleep(1100);
        // Advancing looper time by two seconds lets the next scheduled update run and rewrite the
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, left.getText().toString());
    }
}
