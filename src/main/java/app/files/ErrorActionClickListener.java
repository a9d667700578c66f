/*
 * Click listener for StatusBannerHolder actions, chosen by kind: 0 opens the app's
 * SettingsActivity, 1 opens the system settings screen, and any other kind disables the
 * connection-lost preference and dismisses the banner. Kinds 0 and 1 need the owner's pathSource
 * to hold a Context, as DownloadsFragment sets it.
 */
package app.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import valnonix.apps.vd.activity.SettingsActivity;

import app.analytics.AnalyticsReporter;
import app.dialog.StatusBannerHolder;
import app.settings.AppSettings;
import app.util3.CommonUtils;

public final class ErrorActionClickListener implements View.OnClickListener {

    public final int kind;

    public final StatusBannerHolder owner;

    public ErrorActionClickListener(StatusBannerHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        StatusBannerHolder owner = this.owner;
        switch (this.kind) {
            case 0: {
                Context context = (Context) owner.pathSource;
                int flags = SettingsActivity.NO_FLAGS;
                Intent i = new Intent(context, SettingsActivity.class);
                String currentPageUrl = "";
                if (CommonUtils.isNotEmpty(currentPageUrl)) {
                    i.putExtra("current_page_url", currentPageUrl);
                }
                context.startActivity(i);
                break;
            }
            case 1: {
                Context context = (Context) owner.pathSource;
                try {
                    // If no activity handles ACTION_SETTINGS, ActivityNotFoundException is thrown;
                    // it is logged and its message is passed on instead of crashing the click.
                    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    AnalyticsReporter.logError(e);
                    com.bumptech.glide.d_2.C0(context, 0, e.getMessage());
                }
                break;
            }
            default: {
                // Storing false keeps the connection-lost message from reappearing on later
                // refreshes.
                AppSettings.preferences.putBooleanPref("showDownloadsWithConnectionLostMsg", false);
                owner.dismiss();
                break;
            }
        }
    }
}
