/*
 * A single BroadcastReceiver whose mode decides both what target holds and how broadcasts are
 * handled. Mode 3 counts finished downloads and may request an interstitial, mode 2 refreshes a
 * ConnectivityTracker, mode 1 forwards media button events to a session, and mode 0 reloads a
 * FileListFragment that shows the download directory. Any other mode calls one of two methods on a
 * helper, depending on power state. The no-argument constructor selects mode 3 and leaves target
 * null, so target has to be assigned before a broadcast arrives.
 */
package app.files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import ads3.AdManager;
import app.config.AdConfig;
import app.config.InterstitialTiming;
import app.analytics.AnalyticsReporter;
import app.core.AbstractEncoder;
import app.legacy.LegacySessionImpl;
import app.session.SessionImpl;
import platform.DeviceInfo;
import ig.ThrottleTimer;
import app.settings.AppSettings;
import text.Strings;
import app.work.ConnectivityTracker;
import app.main.ActivityProvider;

import java.util.Objects;

public final class MultiReceiver extends BroadcastReceiver {
    /**
     * Cast to the owner type that the current mode expects.
     */
    public Object target;
    // Selects which kind of owner this receiver serves
    public final int mode;

    public MultiReceiver() {
        super();
        mode = 3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 3:
                // Only event code 2 with status 1 counts. Both counters are read, incremented and
                // written back, so a stored 4 becomes 5, and a missing value starts from 0 and
                // becomes 1.
                if (intent.getExtras() != null) {
                    int responseAction = Strings.toEventCode(intent.getAction());
                    if (responseAction == 2) {
                        int responseStatus = Strings.statusOrdinal(intent.getExtras().getString("RESPONSE_STATUS_PARAM"));
                        if (responseStatus == 1) {
                            AdManager.getInstance();

                            ThrottleTimer sessionCount = ads.AdManager.getSessionCountPref();
                            String sessionKey = sessionCount.key;
                            long sessionTotal = sessionCount.prefs.getLong(sessionKey, 0L) + 1L;
                            sessionCount.prefs.edit().putLong(sessionCount.key, sessionTotal).apply();
                            ThrottleTimer installCount = ads.AdManager.getSinceInstallCountPref();
                            String installKey = installCount.key;
                            long installTotal = installCount.prefs.getLong(installKey, 0L) + 1L;
                            installCount.prefs.edit().putLong(installCount.key, installTotal).apply();
                            AdManager adManager = AdManager.getInstance();
                            FragmentActivity dialogActivity = ((ActivityProvider) target).getDialogActivity();
                            // The interstitial is requested only when the ad manager's expired
                            // flag is set and AFTER_DOWNLOAD is among the configured interstitial
                            // locations.
                            if (adManager.expired && AdConfig.getInterstitialLocations().contains(InterstitialTiming.AFTER_DOWNLOAD)) {
                                ads.AdManager.getInterstitialManager().canShow(dialogActivity, "interstitial_after_download");
                            }
                        }
                    }
                }
                break;
            case 2:
                if (intent != null && intent.getAction() != null && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {

                    androidx.work.Logger workLogger = androidx.work.Logger.get();
                    int trackerCode = ConnectivityTracker.stateCode;
                    workLogger.debug("MultiReceiver", "Network broadcast received");
                    ConnectivityTracker tracker = (ConnectivityTracker) target;
                    // The new state is read from the tracker itself; only the action of the intent
                    // is checked.
                    tracker.setState(tracker.readState());
                }
                break;
            case 1:
                String action = intent.getAction();
                int apiLevel = DeviceInfo.sdkInt;
                if (!Objects.equals(action, "android.intent.action.MEDIA_BUTTON")) {
                    return;
                }

                Uri uri = intent.getData();
                if (Objects.equals(uri, uri)) {
                    // When the key event extra is missing, nothing is dispatched.
                    KeyEvent key = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                    if (key != null) {
                        LegacySessionImpl sessionHolder = (LegacySessionImpl) ((SessionImpl) target).legacySession.impl;
                        sessionHolder.session.getController().dispatchMediaButtonEvent(key);
                    }
                }
                break;
            case 0:
                int actionCode;
                // If converting the action throws, the error is logged and the broadcast is
                // dropped rather than leaving onReceive with an exception.
                try {
                    actionCode = Strings.toEventCode(intent.getAction());
                } catch (Exception e) {
                    AnalyticsReporter.logError(e);
                    intent.getAction();
                    return;
                }

                FileListFragment fragment = (FileListFragment) target;

                try {
                    switch (actionCode) {
                        case 13:
                            // Codes 13 and 15 both reload only when the fragment shows the
                            // download directory, so lists of other folders are left as they are.
                            if (fragment.getFileAdapter().currentPath.equals(AppSettings.getDownloadDirectory())) {
                                fragment.refreshAdapter();
                            }
                            break;
                        case 15:
                            if (fragment.getFileAdapter().currentPath.equals(AppSettings.getDownloadDirectory())) {
                                fragment.refreshAdapter();
                            }
                            break;
                    }
                } catch (Exception e) {
                    AnalyticsReporter.logError(e);
                    intent.getAction();
                }
                break;
            default:
                // A sticky broadcast replayed at registration is ignored. For other broadcasts, q
                // is called when AbstractEncoder.isUnpluggedAndLow returns true, and u otherwise.
                if (!isInitialStickyBroadcast()) {
                    androidx.recyclerview.widget.b_2 helper = (androidx.recyclerview.widget.b_2) target;
                    if (AbstractEncoder.isUnpluggedAndLow()) {
                        helper.q();
                    } else {
                        helper.u();
                    }
                }
        }

    }

    /**
     * Stores owner as target in every mode; the caller must pass the owner type that the chosen
     * mode casts to in onReceive.
     */
    public MultiReceiver(final Object owner, int mode) {
        super();
        this.mode = mode;
        switch (this.mode) {
            default:
                this.target = owner;
                break;
            case 1:
            case 2:
                this.target = owner;
                break;
            case 3:
                this.target = owner;
        }

    }
}
