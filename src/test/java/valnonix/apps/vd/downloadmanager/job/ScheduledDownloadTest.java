/*
 * Runs downloads against a local HTTP server, with Wi-Fi and battery state set by hand. When the
 * connection or the battery is not allowed, the download must stop with an error code and a
 * JobScheduler job is left pending. The job service, a connectivity broadcast or the
 * power-connected receiver then brings the download back, and the saved file must equal the served
 * bytes. Each test starts through startStopped, which pumps the ServiceRunner until the stored
 * task carries the expected code. The service's local broadcasts reach a receiver registered in
 * setUp, which stores them in the fields the pump conditions poll.
 */
package valnonix.apps.vd.downloadmanager.job;

import static valnonix.apps.vd.downloadmanager.service.ServiceRunner.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.data.NamePair;
import app.download2.DownloadLauncher;
import app.settings.AppSettings;
import app.util3.CommonUtils;
import http.Request;
import valnonix.apps.vd.downloadmanager.receiver.PowerConnectDisconnectReceiver;
import valnonix.apps.vd.downloadmanager.service.ServiceRunner;

/**
 * Downloads wait for the connection the interface setting asks for (Wi-Fi only by default) and
 * for a battery that is not low or charging; the jobs and receivers bring them back.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledDownloadTest {
    /**
     * 200,000 zero bytes, served whole with status 200 and compared byte for byte with the saved
     * file.
     */
    static final byte[] VIDEO = new byte[200_000];
    HttpServer server;
    String base;
    File dir;
    /**
     * Holds the running download service (service.get()), pumps until a condition holds, and is
     * destroyed after each test.
     */
    final ServiceRunner runner = new ServiceRunner();
    /**
     * Both fields stay null until the matching broadcast arrives; the pump conditions test them
     * for that.
     */
    Intent finished;
    Intent startResp;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", ex -> {
            ex.getResponseHeaders().add("Content-Type", "video/mp4");
            // The length is given up front, so the response is not chunked.
            ex.sendResponseHeaders(200, VIDEO.length);
            ex.getResponseBody().write(VIDEO);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "dl");
        // Saved files land under the app's files directory, so the assertions can find them as new
        // File(dir, name).
        AppSettings.preferences.putStringPref("downloadDirectoryRoot", dir.getPath());
        // Every test starts without Wi-Fi; a test that needs it switches it on itself.
        wifi(false);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                // The filter admits only two actions, so anything that is not the finished notice
                // is the start response.
                if (i.getAction().equals("DOWNLOAD_FINISHED_IND")) finished = i; else startResp = i;
            }
        }, filter("DOWNLOAD_FINISHED_IND", "DOWNLOAD_START_RESP"));
    }

    @After
    public void tearDown() {
        server.stop(0);
        runner.destroy();
    }

    static IntentFilter filter(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        return f;
    }

    void pump(BooleanSupplier done) throws InterruptedException {
        runner.pump(done);
    }

    /** The battery's sticky state: level in percent, plugged 0 when on battery. */
    static void battery(int level, int plugged) {
        // The broadcast is sticky, so the battery state stays readable after it is sent. A scale
        // of 100 makes level a percentage, for example 10 for the low case.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("plugged", plugged));
    }

    /** Starts a download that stops at once with the error code. */
    void startStopped(int code) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.startDownloadService(activity, "clip.mp4", new Request(base + "/v.mp4"), new NamePair());
        // The start response carries the new download's id; -1 is only the fallback when the extra
        // is missing.
        pump(() -> startResp != null);
        long id = startResp.getLongExtra("DOWNLOAD_ID_PARAM", -1);
        // Waits on the stored task's errorCode, so the method returns only once the service has
        // stopped the download with exactly this code.
        pump(() -> DownloadLauncher.getDownloadById(id).errorCode == code);
    }

    @Test
    public void withoutWifiTheConnectionJobWaitsAndThenResumesTheDownload() throws Exception {
        // Wi-Fi is still off from setUp, so the download must stop with 2004.
        startStopped(2004);
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The connection job is pending under id 0; the battery job in the last test uses id 1.
        JobInfo job = scheduler.getPendingJob(0);
        // An unmetered network is what the Wi-Fi-only default asks for.
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
        assertEquals(OnConnectionAvailableJob.class.getName(), job.getService().getClassName());

        // The system runs the job once Wi-Fi is up.
        wifi(true);
        // JobParameters has no public constructor, so it is read from a parcel whose first int is
        // the job id, 0 here to match the pending job.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        JobParameters params = JobParameters.CREATOR.createFromParcel(parcel);
        OnConnectionAvailableJob jobService = Robolectric.setupService(OnConnectionAvailableJob.class);
        // Returning true tells the system the job still runs and will be ended later through
        // jobFinished.
        assertTrue(jobService.onStartJob(params));
        // Waits for both the finished notice and the service stopping itself, so the destroy step
        // below starts from a finished download.
        pump(() -> finished != null && shadowOf(runner.service.get()).isStoppedBySelf());
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "clip.mp4").toPath()));
        // The service, done, ends the job as it goes.
        assertFalse(shadowOf(jobService).getIsJobFinished());
        runner.destroy();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(jobService).getIsJobFinished());
    }

    @Test
    public void connectivityChangeToWifiResumesTheDownload() throws Exception {
        // A device below API 24, where the OS hands the change to the receiver the manifest
        // declares (from 24 on the running service registers its own; Robolectric resets SDK_INT).
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 23);
        startStopped(2004);
        wifi(true);
        // The implicit connectivity broadcast reaches the receiver the manifest declares, which
        // must resume the download now that Wi-Fi is on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump(() -> finished != null);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "clip.mp4").toPath()));
    }

    @Test
    public void lowBatteryStopsTheDownloadUntilTheChargerIsConnected() throws Exception {
        wifi(true);
        // 10 percent with plugged 0 is set before the start, so the download must stop with 2005.
        battery(10, 0);
        startStopped(2005);
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The battery job must require a battery that is not low.
        assertTrue(scheduler.getPendingJob(1).isRequireBatteryNotLow());
        assertEquals(OnBatteryChargedJob.class.getName(), scheduler.getPendingJob(1).getService().getClassName());

        // The sticky state is switched to plugged before the receiver runs, so anything the
        // receiver reads from it sees a connected charger.
        battery(10, android.os.BatteryManager.BATTERY_PLUGGED_AC);
        // The receiver is called directly with the power-connected intent instead of through a
        // broadcast.
        new PowerConnectDisconnectReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_POWER_CONNECTED));
        pump(() -> finished != null);
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(dir, "clip.mp4").toPath()));
    }
}
