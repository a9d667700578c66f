/*
 * Builds the interstitial gate chain by hand from ModeGate, ThrottleTimer and a fake layer that
 * counts how often it is asked. The first test changes the stored counters and the foreground
 * flag, then checks which step refuses and when the show time is recorded. The second checks
 * AdManager.filterLayers against three remote lists.
 */
package gating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ig.ThrottleTimer;
import valnonix.apps.vd.application.MyApplication;

/**
 * The interstitial gate chain as ads.AdManager builds it (app state, count since install, count
 * in session, interval since the last show, then the layers), over a layer that always has an ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeGateTest {

    /**
     * Counts the fake layer's canShow calls, showing whether the chain got as far as the layer.
     */
    private int layerAsked;

    private final Gate layer = new Gate() {
        @Override public void show() { }
        @Override public boolean canShow(Activity activity, String placement) { layerAsked++; return true; }
        @Override public void destroy() { }
    };

    @Test
    public void countsThenIntervalThenLayerAndOnlyAShowStartsTheInterval() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsInterstitialSingleton", 0);
        // The innermost step: a 300 interval timer on LAST_AD_SHOW_TIME_KEY in front of the
        // counting layer.
        ModeGate interval = new ModeGate(2);
        interval.delegate = layer;
        interval.policy = new ThrottleTimer(prefs, "LAST_AD_SHOW_TIME_KEY", 300);
        ModeGate gate = new ModeGate(0);
        // The outer gate delegates to the application, whose inForeground field the test toggles.
        gate.delegate = MyApplication.getInstance();
        gate.policy = new ModeGate(new ThrottleTimer(prefs, "install", 2),
                new ModeGate(new ThrottleTimer(prefs, "session", 1), interval));

        // With install 1 below its 2, then session 0 below its 1, each call is refused before
        // reaching the layer or storing a show time.
        prefs.edit().putLong("install", 1).putLong("session", 1).commit();
        assertFalse(gate.canShow(null, "p"));
        prefs.edit().putLong("install", 2).putLong("session", 0).commit();
        assertFalse(gate.canShow(null, "p"));
        assertEquals(0, layerAsked);
        assertFalse(prefs.contains("LAST_AD_SHOW_TIME_KEY"));

        prefs.edit().putLong("session", 1).commit();
        // The counts now pass, but an app in the background is still refused.
        MyApplication.getInstance().inForeground = false;
        assertFalse(gate.canShow(null, "p"));
        MyApplication.getInstance().inForeground = true;
        assertTrue(gate.canShow(null, "p"));
        // A successful show stores LAST_AD_SHOW_TIME_KEY, which starts the 300 interval.
        assertTrue(prefs.contains("LAST_AD_SHOW_TIME_KEY"));
        // Within the interval the layer is not even asked.
        assertFalse(gate.canShow(null, "p"));
        assertEquals(1, layerAsked);
    }

    @Test
    public void remoteLayerListOnlyPicksFromTheKnownLayersInTheirOrder() {
        List<String> all = Arrays.asList("A", "B", "C");
        // The known list is A, B, C and the remote list is C, A, X: the result is A, C in the
        // known order, with X dropped. A list of only unknown names, or one containing "ALL",
        // gives every known layer.
        assertEquals(Arrays.asList("A", "C"), ads.AdManager.filterLayers(all, Arrays.asList("C", "A", "X")));
        assertEquals(all, ads.AdManager.filterLayers(all, Arrays.asList("X")));
        assertEquals(all, ads.AdManager.filterLayers(all, Arrays.asList("ALL", "B")));
    }
}
