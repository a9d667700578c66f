/*
 * Handles taps on the go-pro bottom sheet buttons, and type picks the action. 0 cancels the sheet.
 * 1 stores a never-show flag in preferences, then cancels. Any other value opens the pro version
 * page, logs an analytics event, then cancels.
 */
package app.gopro;

import android.view.View;

import analytics.Analytics;

import app.actions.Checker;

import valnonix.apps.vd.dialog.internal.GoProBottomSheetDialog;

public final class GoProClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; every value other than 0 and 1 falls to the default branch.
     */
    public final int type;

    public final GoProBottomSheetDialog sheet;

    public GoProClickListener(GoProBottomSheetDialog goProBottomSheetDialog, int i) {
        this.type = i;
        this.sheet = goProBottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.sheet.dialog.cancel();
                return;
            case 1:
                // Don't show this dialog again
                this.sheet.prefs.getPrefs().edit().putBoolean("NEVER_SHOW_KEY", true).apply();
                this.sheet.dialog.cancel();
                return;
            default:
                Checker.openProVersionPage(this.sheet.activity);
                Analytics.logEvent("in_house_sheet_dialog", "video_downloader_pro");
                this.sheet.dialog.cancel();
                return;
        }
    }
}
