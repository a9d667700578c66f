/*
 * Like its sibling receiver, this class chooses behavior from a fixed kind and casts its target to
 * match. Kind 0 reacts to download responses on the downloads screen: for certain failure statuses
 * it passes a message resource on, then it always reloads and re-sorts the whole list. Kind 1
 * submits work to a static executor, kind 2 refreshes a banner, and kind 3 either shows a dialog
 * for an adblock filter parse error or tells every tab about a whitelist change. Kind 4 classifies
 * the active network into an integer code for a NetworkTypeTracker. Any other kind updates a
 * download job's network state and its cached Wi-Fi and mobile flags.
 */
package app.files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.telephony.TelephonyManager;

import com.bumptech.glide.manager.s_2;
import com.bumptech.glide.manager.t_2;

import java.util.ArrayList;
import java.util.Collections;

import valnonix.apps.vd.R;

import text.Strings;
import app.ads.bridge.AdBridge;
import app.analytics.AnalyticsReporter;
import app.browser.BaseTabController;
import app.dialog3.DismissHandler;
import app.download.list.DownloadListAdapter;
import app.download2.DownloadLauncher;
import app.media.loader.AdBlockManager;
import app.util.ContextUtils;
import banner.BaseMessageBanner;
import in.DialogClickHandler;
import dialogs.DialogBuilder;
import jobs.DownloadJob;
import jobsettings.JobTimeSettings;
import platform.DeviceInfo;
import platform.NetworkTypeTracker;
import platform.TelephonyDisplayCallback;
import storage.AdblockEngine;
import tabs.BrowserTab;
import widgets.ItemComparator;

public final class AppEventReceiver extends BroadcastReceiver {

    /**
     * Picks the branch in onReceive and must match the runtime type of target.
     */
    public final int kind;
    public final Object target;

    public AppEventReceiver(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object target = this.target;
        switch (kind) {
            case 0: {
                DownloadsFragment vc = (DownloadsFragment)target;
                try {
                    // Only code 6 with status ordinal 3, and code 8 with status ordinal 2, produce
                    // a message. Every other action or status goes straight on to the list reload
                    // below.
                    if (Strings.toEventCode(intent.getAction()) == 6) {
                        // If the intent carries no extras, getExtras() returns null; the resulting
                        // exception is caught below, and the reload is skipped.
                        String respStatus = intent.getExtras().getString("RESPONSE_STATUS_PARAM");
                        int status = Strings.statusOrdinal(respStatus);
                        if (status == 3) {
                            com.bumptech.glide.d_2.B0(context, R.string.downloadPauseNotSupported);
                        }
                    } else if (Strings.toEventCode(intent.getAction()) == 8) {
                        String respStatus = intent.getExtras().getString("RESPONSE_STATUS_PARAM");
                        int status = Strings.statusOrdinal(respStatus);
                        if (status == 2) {
                            com.bumptech.glide.d_2.B0(context, R.string.downloadResumeFailed);
                        }
                    }
                    DownloadListAdapter adapter = vc.adapter;
                    new DownloadLauncher();
                    // The list is rebuilt from the repository and sorted with comparator 11, the
                    // same order onCreateView uses, so positions match a freshly opened screen.
                    ArrayList data = AdblockEngine.getDownloadRepository().getAll();
                    Collections.sort(data, new ItemComparator(11));
                    adapter.items = data;
                    // The holder caches refer to the old items, so they are emptied before
                    // notifyDataSetChanged rebinds every row.
                    adapter.holdersByDownloadId.clear();
                    adapter.adViewHolders.clear();
                    adapter.notifyDataSetChanged();
                    // Runs after the data change so the free-space row and the error banner
                    // reflect current state.
                    vc.updateEmptySpace();
                } catch (Exception e) {
                    AnalyticsReporter.logError(e);
                    intent.getAction();
                }
                break;
            }
            case 1: {
                t_2 rm = (t_2)target;
                // The target is wrapped with mode 2, and the wrapper is handed to the static
                // executor t_2.g.
                s_2 eventProcessor = new s_2(rm, 2);
                t_2.g.execute(eventProcessor);
                break;
            }
            case 2: {
                BaseMessageBanner owner = (BaseMessageBanner)target;
                owner.update();
                break;
            }
            case 3: {
                String action = intent.getAction();
                // The null check comes first because intents without an action return null from
                // getAction().
                if (action != null && action.equals("ADBLOCK_PARSING_ERROR_MSG")) {
                    // If the extras or the key are missing, the name stays empty and the summary
                    // is still formatted with it.
                    String filterName = "";
                    BaseBundle data = intent.getExtras();
                    if (data != null) {
                        filterName = data.getString("ADBLOCK_PARSING_ERROR_MSG_FILTER_NAME_PARAM", "");
                    }
                    // One AdBlockManager instance backs both the OK-button handler and the dismiss
                    // handler.
                    AdBlockManager adblockMgr = new AdBlockManager(25);
                    DialogBuilder mb = new DialogBuilder(((BrowserViewContainer) target).getContext());
                    mb.setTitle(R.string.adBlockSubscribeErrorDialogTitle);
                    String message = context.getString(R.string.adBlockSubscribeErrorDialogSummary, filterName);
                    mb.params.message = message;
                    mb.setPositiveButton(R.string.okButton, new DialogClickHandler(1, adblockMgr));
                    mb.params.onDismissListener = new DismissHandler(adblockMgr, 2);
                    mb.create().show();
                } else {
                    action = intent.getAction();
                    if (action != null && action.equals("ADBLOCK_WHITE_LIST_MODIFIED_MSG")) {
                        BaseTabController tabManager = ((BrowserViewContainer)target).tabController;
                        String hostname = "";
                        BaseBundle data = intent.getExtras();
                        if (data != null) {
                            hostname = data.getString("ADBLOCK_WHITE_LIST_MODIFIED_MSG_HOSTNAME_PARAM", "");
                        }
                        // Every open tab receives the hostname, even an empty one when the extra
                        // is missing.
                        for (BrowserTab tab : (ArrayList<BrowserTab>) tabManager.tabs) {
                            tab.onUrlChanged(hostname);
                        }
                    }
                }
                break;
            }
            case 4: {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Resulting codes: 0 no ConnectivityManager, no permission, or NR below SDK 29; 1
                // disconnected; 2 Wi-Fi or IWLAN; 3 GPRS/EDGE; 4 the listed 3G subtypes; 5 WiMAX
                // or LTE; 6 unknown mobile subtype; 7 Ethernet; 8 any other network type; 9 NR on
                // SDK 29 and above.
                int connectionType = 0;
                if (cm != null) {
                    NetworkInfo ni = null;
                    boolean infoAvailable = true;
                    try {
                        // Without the network-state permission this call throws SecurityException;
                        // that case stays code 0 and is kept apart from "disconnected" (code 1).
                        ni = cm.getActiveNetworkInfo();
                    } catch (SecurityException e) {
                        // Without access the type stays unknown
                        infoAvailable = false;
                    }

                    if (!infoAvailable) {
                        connectionType = 0;
                    } else if (ni == null || !ni.isConnected()) {
                        connectionType = 1;
                    } else {
                        switch (ni.getType()) {
                            case ConnectivityManager.TYPE_WIFI:
                                connectionType = 2;
                                break;

                            case ConnectivityManager.TYPE_WIMAX:
                                connectionType = 5;
                                break;

                            case ConnectivityManager.TYPE_ETHERNET:
                                connectionType = 7;
                                break;

                            case ConnectivityManager.TYPE_MOBILE:
                            case ConnectivityManager.TYPE_MOBILE_DUN:
                            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                switch (ni.getSubtype()) {
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                        //2G
                                        connectionType = 3;
                                        break;

                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                        connectionType = 4;
                                        break;

                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        //3.9G & 4G
                                        connectionType = 5;
                                        break;

                                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                                        connectionType = 2;
                                        break;

                                    case TelephonyManager.NETWORK_TYPE_NR: {
                                        //5G
                                        connectionType = DeviceInfo.sdkInt >= 29 ? 9 : 0;
                                        break;
                                    }

                                    default:
                                        connectionType = 6;
                                        break;
                                }
                                break;

                            default:
                                connectionType = 8;
                                break;
                        }
                    }
                }
                NetworkTypeTracker tracker = (NetworkTypeTracker) target;
                // On SDK 31 and above, a code-5 result is handed to a TelephonyDisplayCallback
                // bound to the tracker instead of being reported directly. If the telephony calls
                // throw, code 5 is reported as is.
                if (DeviceInfo.sdkInt >= 31 && connectionType == 5) {
                    try {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        TelephonyDisplayCallback telephonyCallback = new TelephonyDisplayCallback(tracker);
                        tm.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
                        tm.unregisterTelephonyCallback(telephonyCallback);
                    } catch (RuntimeException e) {
                        NetworkTypeTracker.update(5, tracker);
                    }
                } else {
                    NetworkTypeTracker.update(connectionType, tracker);
                }
                break;
            }
            default: {
                // Sticky broadcasts delivered at registration are ignored, so only real
                // connectivity changes update the job.
                if (!isInitialStickyBroadcast()) {
                    DownloadJob vc = (DownloadJob)target;
                    // While the download interface is disabled the job is marked as having no
                    // network; otherwise onConnected runs.
                    if (!ContextUtils.isDownloadInterfaceEnabled()) {
                        vc.setNetworkState(false);
                    } else {
                        vc.onConnected();
                    }
                    JobTimeSettings tp = (JobTimeSettings)vc.timeSettings;
                    AdBridge ads = tp.connectivity;
                    // The cached flags are refreshed on both branches. The arguments 1 and 0 equal
                    // ConnectivityManager.TYPE_WIFI and TYPE_MOBILE, matching the fields they
                    // fill.
                    tp.wifiConnected = ads.isNetworkConnected(1);
                    tp.mobileConnected = ads.isNetworkConnected(0);
                }
            }
        }
    }
}
