package ig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThrottleTimerTest {

    @Test
    public void intervalCountsFromTheLastRecordedTime() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("PrefsInterstitialSingleton", Context.MODE_PRIVATE);
        ThrottleTimer timer = new ThrottleTimer(prefs, "lastShown", 60);
        assertTrue(timer.isIntervalElapsed());
        timer.recordNow();
        assertFalse(timer.isIntervalElapsed());
        assertTrue(new ThrottleTimer(prefs, "lastShown", 0).isIntervalElapsed());
    }
}
