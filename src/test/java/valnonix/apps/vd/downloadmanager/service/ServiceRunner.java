package valnonix.apps.vd.downloadmanager.service;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Runs the download service as Android would in the tests: the main looper, and every intent sent to the service. */
public class ServiceRunner {
    public ServiceController<DownloadService> service;

    /** Runs until done holds; fails after 20 s. */
    public void pump(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
            Intent next;
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (service == null) service = Robolectric.buildService(DownloadService.class, next).create();
                service.withIntent(next).startCommand(0, 1);
            }
        }
    }

    /** The bytes [start, end] that the request's Range header asks of a body of length bytes; sets the answer's Content-Range. */
    public static int[] range(HttpExchange ex, int length) {
        String[] se = ex.getRequestHeaders().getFirst("Range").substring(6).split("-", -1);
        int start = Integer.parseInt(se[0]);
        int end = se[1].isEmpty() ? length - 1 : Integer.parseInt(se[1]);
        ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + length);
        return new int[] {start, end};
    }

    /**
     * Wi-Fi is up or down (the mobile network stays up, and reaches the internet); downloads run on
     * Wi-Fi only by default.
     */
    public static void wifi(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
    }

    /** Ends the service as the process would. */
    public void destroy() {
        if (service != null) service.destroy();
        service = null;
    }
}
