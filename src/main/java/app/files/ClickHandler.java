/*
 * Click listener for MessageBanner buttons: kind 0 opens battery settings on API 23 and above, and
 * any other kind turns off the power-saving message preference and dismisses the banner.
 */
package app.files;

import android.content.Context;
import android.os.Build;
import android.view.View;

import app.settings.AppSettings;
import app.util3.CommonUtils;

public final class ClickHandler implements View.OnClickListener {

    public final MessageBanner owner;
    public final int kind;

    public ClickHandler(MessageBanner owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MessageBanner target = owner;
        switch (kind) {
            case 0: {
                // Below API 23 the click does nothing; MessageBanner only shows this message from
                // API 23 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtils.openBatterySettings((Context) target.primaryTarget);
                }
                break;
            }
            default: {
                // Storing false stops MessageBanner.update from showing the power-saving message
                // on later refreshes.
                AppSettings.preferences.putBooleanPref("showPowerSavingOnMsg", false);
                target.dismiss();
                break;
            }
        }
    }
}
