/*
 * One BroadcastReceiver class serves several owners, choosing its behavior from the kind fixed at
 * construction and casting the stored target to the type that kind expects. Kind 0 refreshes a
 * file view when it is showing the download directory, kind 1 forwards capability changes to a
 * monitor, and kind 2 passes intents to a handler. Kind 3 records unseen downloads in shared
 * preferences and rebuilds the browser's toolbar menu. Any other kind acts on its target when
 * AbstractEncoder.isUnpluggedAndLow() returns true. A kind paired with a target of the wrong type
 * fails with ClassCastException on its first broadcast.
 */
package app.files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import text.Strings;
import app.analytics.AnalyticsReporter;
import app.browser.toolbar.BaseToolbarMenu;
import app.core.AbstractEncoder;
import app.settings.AppSettings;
import app.App;
import capabilities.CapabilitiesInfo;
import capabilities.CapabilitiesMonitor;
import intents.IntentHandler;
import androidx.media3.common.AudioAttributes;
import provider.ProviderHolder;

public final class AppBroadcastReceiver extends BroadcastReceiver {

    /**
     * Picks the branch in onReceive, so it must match the runtime type of target.
     */
    public final int kind;
    public final Object target;

    public AppBroadcastReceiver(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object target = this.target;
        switch (kind) {
            case 0: {
                int actionType;
                try {
                    // If Strings.toEventCode throws for this action, the error is logged and the
                    // broadcast is ignored.
                    actionType = Strings.toEventCode(intent.getAction());
                } catch (Exception e) {
                    AnalyticsReporter.logError(e);
                    intent.getAction();
                    return;
                }
                FileViewContainer fileViewContainer = (FileViewContainer)target;
                try {
                    // Codes 13 and 15 both trigger a refresh, and only when the adapter's current
                    // path exactly equals the download directory string. Every other code leaves
                    // the view untouched, so unrelated folders are not reloaded.
                    if (actionType == 13) {
                        if (fileViewContainer.getCurrentAdapter().currentPath.equals(AppSettings.getDownloadDirectory())) {
                            fileViewContainer.refreshCurrentAdapter();
                        }
                    } else if (Strings.toEventCode(intent.getAction()) == 15) {
                        if (fileViewContainer.getCurrentAdapter().currentPath.equals(AppSettings.getDownloadDirectory())) {
                            fileViewContainer.refreshCurrentAdapter();
                        }
                    }
                } catch (Exception e) {
                    // Failures while refreshing are logged here so they do not propagate out of
                    // onReceive.
                    AnalyticsReporter.logError(e);
                    intent.getAction();
                }
                break;
            }
            case 1: {
                // Sticky broadcasts replayed at registration time are skipped, so the monitor only
                // hears about changes made after it registered.
                if (!isInitialStickyBroadcast()) {
                    CapabilitiesMonitor owner = (CapabilitiesMonitor)target;
                    owner.onCapabilitiesChanged(CapabilitiesInfo.fromIntent(context, intent,
                            (AudioAttributes) owner.playbackAttributes, (ProviderHolder) owner.providerHolder));
                }
                break;
            }
            case 2: {
                IntentHandler owner = (IntentHandler)target;
                if (intent != null) {
                    owner.handleIntent(intent);
                }
                break;
            }
            case 3: {
                // apply() writes the flag asynchronously; the flag is stored even when no menu
                // exists yet.
                App.context.getSharedPreferences("NEW_DOWNLOADS_INFO_STORE", Context.MODE_PRIVATE)
                   .edit().putBoolean("HAS_UNSEEN_DOWNLOADS_KEY", true).apply();

                BrowserViewContainer owner = (BrowserViewContainer)target;
                BaseToolbarMenu moreActionsMenu = owner.moreActionsMenu;
                // The menu may still be null if the browser view has not built it; in that case
                // only the preference changes.
                if (moreActionsMenu != null) {
                    moreActionsMenu.initMenuItems();
                }
                break;
            }
            default: {
                androidx.recyclerview.widget.b_2 owner = (androidx.recyclerview.widget.b_2)target;
                // The cast happens before the sticky check, so a wrong target type fails even on
                // the initial sticky broadcast.
                if (!isInitialStickyBroadcast()) {
                    if (AbstractEncoder.isUnpluggedAndLow()) {
                        owner.q();
                    }
                }
            }
        }
    }
}
