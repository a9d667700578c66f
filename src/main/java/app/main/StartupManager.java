/*
 * Gathers start-up and tear-down work shared by MainFragment and MainViewFragment. register,
 * called from onCreate, registers the browser message receiver, may start a throttled background
 * DownloadTask, prepares the ad manager and config, joins the consent manager's waiting lists when
 * consent is not ready, may open a prompt, and subscribes the given preference listener.
 * unregister, called from onDestroy, reverses those registrations. showBatteryOptimizationDialog,
 * called from onStart, registers consentManager for download-start responses, which the fragments
 * unregister in onStop, and may show a battery optimization dialog.
 */
package app.main;

import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;

import ads3.AdManager;
import ads3.CompletionCallback;

import app.tasks2.ActionRunnable;
import analytics.Analytics;
import app.download.DownloadTask;
import app.App;
import app.ads.bridge.AdBridge;
import app.config.AdConfig;
import app.consent.ConsentDismissListener;
import app.consent.ConsentManager;
import app.consent.ConsentRequest;
import app.consent.ConsentWaiter;
import app.core.BackgroundRunner;
import app.dialog3.AppShareDialogRules;
import app.dialog3.GoProDialogRules;
import app.dialog3.MobileDataClickListener;
import app.dialog3.RateUsPrompt;
import app.fetch.ExecutorPools;
import foreground.ForegroundTracker;
import feedback.dialog.FeedbackDialogs;
import app.files.MultiReceiver;
import app.listeners.ButtonListener;
import app.notification.AppNotificationBase;
import pool.BoundedPool;
import app.settings.AppSettings;
import listener.ListenerEntry;
import app.config2.ConfigProvider;
import app.tasks.CloseRunnable;
import app.task.MultiTaskHandler;
import ig.ThrottleTimer;
import app.update.notify.NewVersionSettings;

import gating.ModeGate;

import java.util.List;
import java.util.concurrent.TimeUnit;

import valnonix.apps.vd.R;
import valnonix.apps.vd.application.MyApplication;

public final class StartupManager implements ConsentRequest, ConsentWaiter {

    /**
     * Delay in milliseconds before the action posted by showBatteryOptimizationDialog runs.
     */
    public static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    public final ActivityProvider host;
    public final WebBrowserMessageReceiver receiver;
    /**
     * Receiver aimed at the host; registered for DOWNLOAD_START_RESP in
     * showBatteryOptimizationDialog and unregistered by the fragments' onStop.
     */
    public final MultiReceiver consentManager;

    public StartupManager(WebBrowserMessageReceiver r, ActivityProvider host) {
        this.host = host;
        receiver = r;
        MultiReceiver i = new MultiReceiver();
        i.target = host;
        consentManager = i;
    }

    public final void register(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        IntentFilter filter = new IntentFilter("SHOW_WEB_BROWSER_MSG");
        App.registerLocalReceiver(receiver, filter);
        AppNotificationBase notification = new NewVersionSettings();
        // The task runs only with a network and once the throttle interval has passed; recordNow
        // restarts the interval first, so a second register within the interval skips it.
        boolean isNetworkAvailable = new AdBridge(6).isNetworkAvailable();
        if (isNetworkAvailable) {
            ThrottleTimer t = notification.pendingTimer;
            boolean shouldExecute = t.isIntervalElapsed();
            if (shouldExecute) {
                t.recordNow();
                SharedPreferences p = notification.getPreferences();
                DownloadTask e = new DownloadTask(2);
                e.extra = p;
                e.payload = notification.notificationKey;
                e.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
            }
        }
        List locations = AdConfig.ALL_LOCATIONS;
        ConfigProvider.configInstance.onCreate();
        AdManager c1 = AdManager.getInstance();
        if (c1.expired) {
            ThrottleTimer sessionCount = ads.AdManager.getSessionCountPref();
            // When the ad manager's expired flag is set, both stored values are reset to 0.
            sessionCount.prefs.edit().putLong(sessionCount.key, 0L).apply();
            ThrottleTimer newTimer = ads.AdManager.getFirstShowDelayPref();
            newTimer.prefs.edit().putLong(newTimer.key, 0L).apply();
        }
        // If config is already ready the ad state is completed at once; otherwise the manager
        // waits for the config callback, with a timeout task as fallback, and unregister removes
        // both.
        if (ConfigProvider.configInstance.isReady()) {
            c1.state.completed = true;
        } else {
            CompletionCallback callback = c1.callback;
            ConfigProvider.configInstance.addCallback(callback);
            CloseRunnable task = c1.timeoutTask;
            BackgroundRunner.mainHandler.postDelayed(task, AdManager.TIMEOUT_MILLIS);
        }
        MyApplication.getInstance().registerListener(c1);
        ConsentManager c = ConsentManager.getInstance();
        ConsentInformation ci = c.consentInformation;
        // With consent info loaded and ads allowed, the ad manager is enabled once, guarded by its
        // enabled flag; otherwise this object waits in pendingWaiters.
        if (ci != null && c.loadAttempted && ci.canRequestAds()) {
            AdManager adManager = AdManager.getInstance();
            if (!adManager.enabled) {
                BackgroundRunner.post(new ActionRunnable(adManager, 29));
                adManager.enabled = true;
            }
        } else {
            ConsentManager.getInstance().pendingWaiters.add(this);
        }
        // A loaded consent form is shown now on the dialog activity; otherwise this object is
        // queued in pendingRequests, and unregister removes it from both lists.
        boolean bPresented = ConsentManager.getInstance().consentForm != null;
        ActivityProvider host = this.host;
        if (bPresented) {
            ConsentManager manager = ConsentManager.getInstance();
            FragmentActivity activity = host.getDialogActivity();
            ConsentForm form = manager.consentForm;
            if (form != null) {
                form.show(activity, new ConsentDismissListener(manager));
            }
        } else {
            ConsentManager.getInstance().pendingRequests.add(this);
        }
        FragmentActivity activity2 = host.getSupportActivity();
        Lifecycle lifecycle = host.getLifecycle2();
        if (RateUsPrompt.shouldShowRateUs()
                || AppShareDialogRules.shouldShowAppShareDialog()
                || GoProDialogRules.shouldShowGoProDialog()) {
            // Same prompt check as MainMenuAdController, here with an empty URL.
            android.support.v4.media.session.b_2.f0(activity2, lifecycle, "");
        }
        // Subscribed last; unregister removes it along with the other registrations.
        App.preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public final void unregister(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        App.unregisterLocalReceiver(receiver);
        ConsentManager.getInstance().pendingRequests.remove(this);
        ConsentManager.getInstance().pendingWaiters.remove(this);
        AdManager c = AdManager.getInstance();
        if (c.expired) {
            // Only when expired is set is the interstitial manager destroyed and its static
            // reference cleared.
            ModeGate interstitialManager = ads.AdManager.interstitialManager;
            if (interstitialManager != null) {
                interstitialManager.destroy();
                ads.AdManager.interstitialManager = null;
            }
        }
        // Clears every listener on the shared AdManager, not only ones added through this
        // instance.
        c.listeners.clear();
        CompletionCallback callback = c.callback;
        List locations = AdConfig.ALL_LOCATIONS;
        ConfigProvider.configInstance.removeCallback(callback);
        BackgroundRunner.mainHandler.removeCallbacks(c.timeoutTask);
        // Removes the tracker entry found for the ad manager, if there is one.
        ForegroundTracker pool = BoundedPool.tracker;
        ListenerEntry entry = pool.find(c);
        if (entry != null) {
            pool.entries.remove(entry);
        }
        App.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public final void showBatteryOptimizationDialog() {
        // Registered on every onStart; the fragments' onStop unregisters it, so registrations do
        // not pile up.
        App.registerLocalReceiver(consentManager, new IntentFilter("DOWNLOAD_START_RESP"));
        ActionRunnable lambdab22 = new ActionRunnable(this, 22);
        // Posts follow-up work on the main handler one second after start.
        BackgroundRunner.mainHandler.postDelayed(lambdab22, ONE_SECOND_MILLIS);
        if (AdManager.getInstance().expired) {
            ((ModeGate) ads.AdManager.getInterstitialManager()).show();
        }
        FragmentActivity i = host.getSupportActivity();
        // The dialog shows only after a reported background download problem when the user has not
        // opted out; clearing the problem flag afterwards limits it to once per report.
        if (!AppSettings.preferences.getBooleanPref("dontShowBackgroundBatteryOptimizationDialog", false)
                && AppSettings.preferences.getBooleanPref("hadBackgroundDownloadBatteryOptimizationProblem", false)) {
            ButtonListener positiveListener = new ButtonListener(3);
            positiveListener.activity = i;
            FeedbackDialogs.createDialogFromResources(i, R.string.backgroundDownloadBatteryOptimizationProblemDialogTitle,
                    R.string.backgroundDownloadBatteryOptimizationProblemDialogSummary, false,
                    R.string.backgroundDownloadBatteryOptimizationProblemDialogOpenSettingsButton, R.string.closeButton,
                    positiveListener, new MobileDataClickListener(1), new MultiTaskHandler(29)).show();
            AppSettings.preferences.putBooleanPref("hadBackgroundDownloadBatteryOptimizationProblem", false);
            Analytics.logEvent("impression", "battery_optimization_problem_popup");
        }
    }

}
