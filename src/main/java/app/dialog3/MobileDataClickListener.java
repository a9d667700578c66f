/*
 * Acts on a dialog button click. Kind 0 sets the download interface preference to ANY, sends an
 * explicit intent to DownloadService carrying the new-connectivity-settings action, and records a
 * user property for the conversion. Any other kind does nothing.
 */
package app.dialog3;

import android.content.DialogInterface;
import android.content.Intent;

import app.analytics2.Analytics;
import app.download2.DownloadLauncher;
import app.settings.AppSettings;
import valnonix.apps.vd.application.MyApplication;
import valnonix.apps.vd.downloadmanager.service.DownloadService;

public final class MobileDataClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public MobileDataClickListener(int i) {
        this.kind = i;
    }

    private final void ignoreClick(DialogInterface dialogInterface, int i) {}

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                AppSettings.preferences.putStringPref("downloadInterface", "ANY");
                // The data URI is null, so the action string and the DownloadService component
                // alone identify the intent.
                new DownloadLauncher().launch(new Intent("DOWNLOAD_CONNECTIVITY_NEW_SETTINGS_IND", null, MyApplication.getInstance(), DownloadService.class));
                Analytics.setUserProperty("impression_conversion", "mobile_data_usage_popup");
                return;
            default:
                return;
        }
    }
}
